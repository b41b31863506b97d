/*
 * Tests the main script module end to end against the SDK singleton. Each test creates the module
 * by its registered name, drives it with Recorder callbacks as a script would, then checks both
 * the answer and the state left in CloudOpenSDK. Several tests make the same call before and after
 * initSdk, so order matters: calls before initialisation are expected to answer onFailed or come
 * back empty, and the same calls afterwards to succeed. The permission tests use the activity's
 * shadow, which records the last request and lets the test feed back chosen results.
 */
package com.velrotor.hikcloud;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.velrotor.hikcloud.videoplayer.HikCloudVideoPlayerComponent;
import com.velrotor.hikcloud.videoplayer.HikCloudVideoPlayerView;
import com.velrotor.hikcloud.voicetalk.HikCloudVoiceTalkModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import io.dcloud.feature.uniapp.UniSDKInstance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HikCloudModuleTest extends PluginTestBase {

    /**
     * The two permissions in the order the request is expected to list them; both
     * assertArrayEquals and the comma-joined "msg" depend on this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Fetched afresh on each call so assertions see whatever state the module's calls left in the
     * SDK.
     */
    private CloudOpenSDK sdk() {
        return CloudOpenSDK.getInstance();
    }

    @Test
    public void startRegistersModulesAndComponentAndKeepsTheApplication() throws Exception {
        // Starting the plug-in must keep this very application object, hence assertSame rather
        // than assertEquals.
        assertSame(application, HikCloudAppProxy.sApplication);
        assertTrue(create("HikCloud") instanceof HikCloudModule);
        assertTrue(create("HikCloud-VoiceTalk") instanceof HikCloudVoiceTalkModule);
        // The component's registered name is used exactly as spelled, and its host view must be
        // the player view.
        HikCloudVideoPlayerComponent component = create("hikcloud_video_palyer");
        assertTrue(component.getHostView() instanceof HikCloudVideoPlayerView);
    }

    @Test
    public void checkPermissionsCompletesWithTheDeniedNames() throws Exception {
        HikCloudModule module = create("HikCloud");
        Recorder answer = new Recorder();
        module.checkPermissions(answer);
        // Under Robolectric neither permission starts out granted, so the module must ask the
        // activity for both; the shadow hands back that request along with its code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // A result with a different request code must be ignored, which leaves the pending
        // listener in place, so no answer arrives yet.
        module.onRequestPermissionsResult(request.requestCode + 1, PERMISSIONS, new int[]{0, 0});
        assertTrue(answer.answers.isEmpty());
        // Only the second permission is denied, so result becomes false and msg holds just that
        // one name.
        module.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        JSONObject result = (JSONObject) answer.answer();
        assertEquals(false, result.get("result"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, result.get("msg"));

        // A new request after the first one completed registers a new pending listener; with both
        // denied, the names are joined by "," in the order given.
        Recorder bothDenied = new Recorder();
        module.checkPermissions(bothDenied);
        module.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(String.join(",", PERMISSIONS), ((JSONObject) bothDenied.answer()).get("msg"));
    }

    @Test
    public void checkPermissionsCompletesAtOnceWhenGrantedAndStaysSilentWithoutAnActivity() throws Exception {
        // With both granted up front nothing is missing, so the answer comes synchronously with
        // true and an empty message, and the activity is never asked.
        shadowOf(application).grantPermissions(PERMISSIONS);
        Recorder answer = new Recorder();
        this.<HikCloudModule>create("HikCloud").checkPermissions(answer);
        assertEquals(true, ((JSONObject) answer.answer()).get("result"));
        assertEquals("", ((JSONObject) answer.answer()).get("msg"));

        // An instance built on the application rather than an activity gives the module nothing to
        // ask, and it is expected to send no answer at all.
        instance = new UniSDKInstance(application);
        Recorder silent = new Recorder();
        this.<HikCloudModule>create("HikCloud").checkPermissions(silent);
        assertTrue(silent.answers.isEmpty());
    }

    @Test
    public void settingsReachTheSdk() throws Exception {
        HikCloudModule module = create("HikCloud");
        // Each setting passes straight through; the assertions read the SDK's flags, not anything
        // the module keeps.
        module.setLogDebugMode(true);
        module.setDataCacheEncrypt(true, "cache-key");
        assertTrue(sdk().isLogDebugMode());
        assertTrue(sdk().isDataCacheEncrypt());
    }

    @Test
    public void initFourWaysThenVersion() throws Exception {
        HikCloudModule module = create("HikCloud");
        assertFalse(module.isInitSuccess());
        Recorder[] answers = {new Recorder(), new Recorder(), new Recorder(), new Recorder()};
        // Each init variant replaces the app key; the last one also adopts the given token as the
        // access token.
        module.init("key1", answers[0]);
        assertEquals("key1", module.getAppKey());
        module.init2("key2", "secret", answers[1]);
        assertEquals("key2", module.getAppKey());
        module.initWithAccountInfo("key3", "secret", "account", answers[2]);
        assertEquals("key3", module.getAppKey());
        module.initWithAccountInfo2("key4", "secret", "account", "given-token", answers[3]);
        assertEquals("key4", module.getAppKey());
        assertEquals("given-token", module.getAccessToken());
        // All four variants must answer with type onSuccess.
        for (Recorder answer : answers) {
            assertEquals("onSuccess", answer.type());
        }
        assertTrue(module.isInitSuccess());
        assertEquals(sdk().getVersion(), module.getVersion());
    }

    @Test
    public void initFailsWithTheMessage() throws Exception {
        Recorder answer = new Recorder();
        // An empty secret is expected to fail: the answer's data carries a message and the SDK
        // stays uninitialised.
        this.<HikCloudModule>create("HikCloud").init2("key", "", answer);
        assertEquals("onFailed", answer.type());
        assertNotNull(((JSONObject) answer.answer()).getString("data"));
        assertFalse(sdk().isInitSuccess());
    }

    @Test
    public void tokensRefreshAndRead() throws Exception {
        HikCloudModule module = create("HikCloud");
        Recorder beforeInit = new Recorder();
        // refreshToken before initSdk answers onFailed.
        module.refreshToken(beforeInit);
        assertEquals("onFailed", beforeInit.type());

        initSdk();
        String first = module.getAccessToken();
        Recorder refreshed = new Recorder();
        module.refreshToken(refreshed);
        assertEquals("onSuccess", refreshed.type());
        // After initialisation, a refresh must produce a token different from the one read just
        // before it.
        assertNotEquals(first, module.getAccessToken());

        Recorder given = new Recorder();
        // refreshToken2 installs the given token. It then shows as both the access and the OAuth
        // token, the app key stays "app-key", and the authorization value is the token type, a
        // space, then the token.
        module.refreshToken2("token-2", given);
        assertEquals("onSuccess", given.type());
        assertEquals("token-2", module.getAccessToken());
        assertEquals("token-2", module.getOauthToken());
        assertEquals("app-key", module.getAppKey());
        assertEquals(module.getTokenType() + " token-2", module.getAuthorizationVal());
    }

    @Test
    public void deviceDetailsSyncAndOnTheMainLooper() throws Exception {
        HikCloudModule module = create("HikCloud");
        // Before initialisation the synchronous lookup gives an empty object, and the asynchronous
        // one sends no answer within the polling window.
        assertTrue(module.getEZDeviceInfo2(DEVICE).isEmpty());
        assertNull(deviceInfo(module).answer());
        initSdk();
        assertEquals(DEVICE, module.getEZDeviceInfo2(DEVICE).getString("deviceSerial"));

        Recorder answer = deviceInfo(module);
        assertEquals(DEVICE, ((JSONObject) answer.answer()).getString("deviceSerial"));
        // The async lookup's answer must be delivered on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), answer.answerThread);
    }

    /**
     * Polls up to 500 times at 10 ms each, about five seconds, idling the main looper every round
     * so callbacks posted to it run. It returns the recorder even if nothing arrived, which the
     * before-init check relies on.
     */
    private static Recorder deviceInfo(HikCloudModule module) throws InterruptedException {
        Recorder answer = new Recorder();
        module.getEZDeviceInfo(DEVICE, answer);
        for (int i = 0; i < 500 && answer.answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    @Test
    public void controlPTZMovesTheDevice() throws Exception {
        HikCloudModule module = create("HikCloud");
        Recorder beforeInit = new Recorder();
        // PTZ control before initialisation answers onFailed.
        module.controlPTZ(DEVICE, 1, 3, "START", 2, beforeInit);
        assertEquals("onFailed", beforeInit.type());

        initSdk();
        Recorder answer = new Recorder();
        // Command 3 is expected to map to RIGHT and the word START to the START action; both reach
        // the SDK together with the serial.
        module.controlPTZ(DEVICE, 1, 3, "START", 2, answer);
        assertEquals("onSuccess", answer.type());
        assertEquals(DEVICE, sdk().getPtzDeviceSerial());
        assertEquals(PTZCommand.RIGHT, sdk().getPtzCommand());
        assertEquals(PTZAction.START, sdk().getPtzAction());
    }

    @Test
    public void controlPTZMapsCommandNumbersAndActionWords() throws Exception {
        initSdk();
        HikCloudModule module = create("HikCloud");
        // Numbers 0 to 11 map to PTZCommand constants in declaration order, so 3 gives
        // values()[3]; a null callback must be tolerated.
        for (int command = 0; command < 12; command++) {
            module.controlPTZ(DEVICE, 1, command, "START", 2, null);
            assertEquals(PTZCommand.values()[command], sdk().getPtzCommand());
        }
        // Numbers outside 0..11, on either side, fall back to UP.
        for (int command : new int[]{12, -1}) {
            module.controlPTZ(DEVICE, 1, command, "START", 2, null);
            assertEquals(PTZCommand.UP, sdk().getPtzCommand());
        }
        // The action word is matched ignoring case.
        for (String action : Arrays.asList("start", "StArT")) {
            module.controlPTZ(DEVICE, 1, 0, action, 2, null);
            assertEquals(PTZAction.START, sdk().getPtzAction());
        }
        // Anything other than start means STOP, including an empty string and null.
        for (String action : Arrays.asList("STOP", "", null)) {
            module.controlPTZ(DEVICE, 1, 0, action, 2, null);
            assertEquals(PTZAction.STOP, sdk().getPtzAction());
        }
    }

    @Test
    public void intercomSignalThenCallStatus() throws Exception {
        HikCloudModule module = create("HikCloud");
        // Before initialisation the synchronous call-status read gives null.
        assertNull(module.getVideoIntercomCallStatus2(DEVICE));
        initSdk();
        JSONObject callInfo = new JSONObject();
        callInfo.put("deviceSerial", DEVICE);
        callInfo.put("channelNo", 1);
        // A signal name the module doesn't know answers onFailed.
        Recorder unknown = new Recorder();
        module.sendVideoIntercomCallSignal(callInfo, "dance", unknown);
        assertEquals("onFailed", unknown.type());

        Recorder sent = new Recorder();
        // A known signal is sent and becomes the device's call status. That status is readable
        // synchronously, and also through the callback, whose answer holds it under data.
        module.sendVideoIntercomCallSignal(callInfo, "answer", sent);
        assertEquals("onSuccess", sent.type());
        assertEquals("answer", module.getVideoIntercomCallStatus2(DEVICE));
        Recorder status = new Recorder();
        module.getVideoIntercomCallStatus(DEVICE, status);
        assertEquals("answer", ((JSONObject) status.answer()).get("data"));
    }
}
