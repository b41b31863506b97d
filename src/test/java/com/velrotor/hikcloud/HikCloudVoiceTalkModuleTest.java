/*
 * Tests the voice talk module, whose player lives in HikCloudVoiceTalkManager's singleton rather
 * than in the module, so the tests read it from there. startVisualTalk creates the player and
 * starts talk in one call, answering a boolean through the callback, while the separate create,
 * start and stop calls return booleans directly. Intercom signals are checked against the SDK
 * singleton's call status. onActivityDestroy releases the shared player only once auto release is
 * switched on.
 */
package com.velrotor.hikcloud;

import com.alibaba.fastjson.JSONObject;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.velrotor.hikcloud.voicetalk.HikCloudVoiceTalkManager;
import com.velrotor.hikcloud.voicetalk.HikCloudVoiceTalkModule;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class HikCloudVoiceTalkModuleTest extends PluginTestBase {

    private HikCloudVoiceTalkModule module;

    @Before
    public void createModule() throws Exception {
        module = create("HikCloud-VoiceTalk");
    }

    /**
     * Read from the manager on every call; releasePlayer clears it there.
     */
    private CloudVideoPlayer player() {
        return HikCloudVoiceTalkManager.getInstance().getCloudVideoPlayer();
    }

    @Test
    public void voiceTalkWithEvents() throws Exception {
        initSdk();
        Recorder events = new Recorder();
        module.setOnVoiceTalkListener(events);
        Recorder started = new Recorder();
        // With the SDK initialised, the combined start answers true and sets the verify code, and
        // stopping fires the stop event after the start event.
        module.startVisualTalk(DEVICE, 1, "ABCDEF", started);
        assertEquals(true, started.answer());
        assertEquals("ABCDEF", player().getPlayVerifyCode());
        module.stopVisualTalk(null);
        assertEquals(Arrays.asList("onStartVoiceTalkSuccess", "onStopVoiceTalkSuccess"), events.eventTypes());

        module.createPlayer(DEVICE, 2);
        module.setPlayVerifyCode("GHIJKL");
        assertEquals("GHIJKL", player().getPlayVerifyCode());
        // The separate path is createPlayer, set the code, then start. A second stop returns
        // false, and by then four events have arrived in all.
        assertTrue(module.startVoiceTalk());
        module.setVoiceTalkStatus(true);
        assertTrue(player().isVoiceTalkEnabled());
        assertTrue(module.stopVoiceTalk());
        assertFalse(module.stopVoiceTalk());
        assertEquals(4, events.events.size());

        CloudVideoPlayer released = player();
        // After release, a new player from createPlayer no longer reaches the old listener, so the
        // count stays at four.
        module.releasePlayer();
        assertNull(player());
        assertTrue(released.isReleased());
        module.createPlayer(DEVICE, 1);
        module.startVoiceTalk();
        assertEquals(4, events.events.size());
    }

    @Test
    public void soundDuringVoiceTalk() throws Exception {
        initSdk();
        module.startVisualTalk(DEVICE, 1, "ABCDEF", null);
        assertTrue(module.openSound());
        module.setSpeakerphoneOn(true);
        assertTrue(player().isSpeakerphoneOn());
        assertTrue(module.closeSound());
        // Sound closes once; a second close returns false.
        assertFalse(module.closeSound());
    }

    @Test
    public void intercomAnswersSetTheCallStatus() throws Exception {
        initSdk();
        JSONObject callInfo = new JSONObject();
        callInfo.put("deviceSerial", DEVICE);
        callInfo.put("channelNo", 1);
        Recorder status = new Recorder();
        module.getVideoIntercomCallStatus(DEVICE, status);
        // Before any signal, the device's status reads as the SDK's idle status.
        assertEquals(CloudOpenSDK.CALL_STATUS_IDLE, ((JSONObject) status.answer()).get("data"));
        Map<String, BiConsumer<JSONObject, Recorder>> signals = new LinkedHashMap<>();
        signals.put("answer", module::answer);
        signals.put("hangUp", module::hangUp);
        signals.put("reject", module::reject);
        signals.put("bellTimeout", module::bellTimeout);
        // Each method sends the signal named by its key; insertion order is kept, so each step
        // overwrites the status left by the one before.
        for (Map.Entry<String, BiConsumer<JSONObject, Recorder>> signal : signals.entrySet()) {
            Recorder answer = new Recorder();
            signal.getValue().accept(callInfo, answer);
            assertEquals("onSuccess", answer.type());
            assertEquals(signal.getKey(), CloudOpenSDK.getInstance().getVideoIntercomCallStatus(DEVICE));
        }
        Recorder noSerial = new Recorder();
        // Call info without a device serial answers onFailed.
        module.answer(new JSONObject(), noSerial);
        assertEquals("onFailed", noSerial.type());
    }

    @Test
    public void everyCallAnswersFalseWithoutAPlayer() {
        // With no player in the manager, every boolean call returns false, and the setters and
        // stopVisualTalk leave no player behind.
        assertFalse(module.openSound());
        assertFalse(module.closeSound());
        assertFalse(module.startVoiceTalk());
        assertFalse(module.stopVoiceTalk());
        module.setPlayVerifyCode("ABCDEF");
        module.setVoiceTalkStatus(true);
        module.setSpeakerphoneOn(true);
        module.stopVisualTalk(null);
        assertNull(player());
    }

    @Test
    public void failureReachesTheListenerAsRealPlayFailed() {
        Recorder events = new Recorder();
        module.setOnVoiceTalkListener(events);
        Recorder started = new Recorder();
        module.startVisualTalk(DEVICE, 1, "ABCDEF", started);
        // Without initialisation, the voice talk failure arrives under the live-play failure type,
        // carrying the SDK's not-initialised error code.
        assertEquals(false, started.answer());
        assertEquals(Arrays.asList("onRealPlayFailed"), events.eventTypes());
        JSONObject failure = events.events.get(0).getJSONObject("data");
        assertEquals(CloudOpenSDK.ERROR_NOT_INIT, failure.getIntValue("errorCode"));
        assertNotNull(failure.getString("description"));
        assertNotNull(failure.getString("sulution"));
    }

    @Test
    public void autoReleaseDecidesWhetherActivityDestroyReleasesTheSharedPlayer() throws Exception {
        // The player made here is shared: onActivityDestroy keeps it until auto release is
        // switched on, then releases and clears it.
        module.createPlayer(DEVICE, 1);
        CloudVideoPlayer shared = player();
        module.onActivityDestroy();
        assertSame(shared, player());
        module.setAutoReleasePlayer(true);
        module.onActivityDestroy();
        assertNull(player());
        assertTrue(shared.isReleased());
    }
}
