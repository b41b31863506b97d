/*
 * Exposes intercom call signalling and voice talk to uni-app JavaScript. Player methods delegate
 * to the HikCloudVoiceTalkManager singleton, so every module instance works on the same player.
 * When no player exists, the sound and talk methods return false or do nothing. The call-signal
 * methods map a JSON object onto TalkCallInfo and send a named signal through CloudOpenSDK. They
 * report onSuccess, or onFailed with the exception message, through CallbackUtil.onCallback. The
 * listener callback is read only when an event fires, so it must be set before starting, or the
 * start event is missed.
 */
package com.velrotor.hikcloud.voicetalk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.OnCommonCallBackV2;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.velrotor.hikcloud.util.CallbackUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class HikCloudVoiceTalkModule extends UniModule {

    /**
     * This flag belongs to each module instance and defaults to false, so the shared player
     * outlives the activity unless it is enabled.
     */
    private boolean mAutoReleasePlayer = false;

    /**
     * Releasing here also clears the listener callback. Because the manager is a singleton, this
     * affects any other caller that uses the same player.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        if (mAutoReleasePlayer) {
            HikCloudVoiceTalkManager.getInstance().releasePlayer();
        }
    }

    @UniJSMethod
    public void getVideoIntercomCallStatus(String deviceSerial, final UniJSCallback jsCallback) {
        CloudOpenSDK.getInstance().getVideoIntercomCallStatus(deviceSerial, new OnCommonCallBackV2<String>() {
            @Override
            public void onSuccess(String status) {
                CallbackUtil.onCallback("onSuccess", status, jsCallback);
            }

            @Override
            public void onFailed(Exception e) {
                CallbackUtil.onCallback("onFailed", e.getMessage(), jsCallback);
            }
        });
    }

    @UniJSMethod
    public void startVisualTalk(String deviceId, int channelNo, String playVerifyCode, UniJSCallback callback) {
        HikCloudVoiceTalkManager.getInstance().startVisualTalk(deviceId, channelNo, playVerifyCode, callback);
    }

    @UniJSMethod
    public void stopVisualTalk(UniJSCallback callback) {
        HikCloudVoiceTalkManager.getInstance().stopVisualTalk(callback);
    }

    /**
     * uiThread = false makes this call synchronous, so JavaScript gets the boolean directly. It
     * returns false when no player exists.
     */
    @UniJSMethod(uiThread = false)
    public boolean openSound() {
        CloudVideoPlayer cloudVideoPlayer = HikCloudVoiceTalkManager.getInstance().getCloudVideoPlayer();
        if (cloudVideoPlayer != null) {
            return cloudVideoPlayer.openSound();
        }

        return false;
    }

    @UniJSMethod(uiThread = false)
    public boolean closeSound() {
        CloudVideoPlayer cloudVideoPlayer = HikCloudVoiceTalkManager.getInstance().getCloudVideoPlayer();
        if (cloudVideoPlayer != null) {
            return cloudVideoPlayer.closeSound();
        }

        return false;
    }

    @UniJSMethod
    public void answer(JSONObject talkCallInfo, final UniJSCallback jsCallback) {
        TalkCallInfo callInfo = JSON.toJavaObject(talkCallInfo, TalkCallInfo.class);

        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(callInfo, "answer", new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                CallbackUtil.onCallback("onSuccess", null, jsCallback);
            }

            @Override
            public void onFailed(Exception e) {
                CallbackUtil.onCallback("onFailed", e.getMessage(), jsCallback);
            }
        });
    }

    @UniJSMethod
    public void hangUp(JSONObject talkCallInfo, final UniJSCallback jsCallback) {
        TalkCallInfo callInfo = JSON.toJavaObject(talkCallInfo, TalkCallInfo.class);

        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(callInfo, "hangUp", new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                CallbackUtil.onCallback("onSuccess", null, jsCallback);
            }

            @Override
            public void onFailed(Exception e) {
                CallbackUtil.onCallback("onFailed", e.getMessage(), jsCallback);
            }
        });
    }

    @UniJSMethod
    public void reject(JSONObject talkCallInfo, final UniJSCallback jsCallback) {
        TalkCallInfo callInfo = JSON.toJavaObject(talkCallInfo, TalkCallInfo.class);

        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(callInfo, "reject", new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                CallbackUtil.onCallback("onSuccess", null, jsCallback);
            }

            @Override
            public void onFailed(Exception e) {
                CallbackUtil.onCallback("onFailed", e.getMessage(), jsCallback);
            }
        });
    }

    @UniJSMethod
    public void bellTimeout(JSONObject talkCallInfo, final UniJSCallback jsCallback) {
        TalkCallInfo callInfo = JSON.toJavaObject(talkCallInfo, TalkCallInfo.class);

        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(callInfo, "bellTimeout", new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                CallbackUtil.onCallback("onSuccess", null, jsCallback);
            }

            @Override
            public void onFailed(Exception e) {
                CallbackUtil.onCallback("onFailed", e.getMessage(), jsCallback);
            }
        });
    }

    @UniJSMethod
    public void createPlayer(String deviceId, int channelNo) {
        HikCloudVoiceTalkManager.getInstance().createPlayer(deviceId, channelNo);
    }

    @UniJSMethod
    public void releasePlayer() {
        HikCloudVoiceTalkManager.getInstance().releasePlayer();
    }

    @UniJSMethod
    public void setAutoReleasePlayer(boolean isAutoRelease) {
        mAutoReleasePlayer = isAutoRelease;
    }

    @UniJSMethod
    public void setPlayVerifyCode(String playVerifyCode) {
        CloudVideoPlayer cloudVideoPlayer = HikCloudVoiceTalkManager.getInstance().getCloudVideoPlayer();
        if (cloudVideoPlayer != null) {
            cloudVideoPlayer.setPlayVerifyCode(playVerifyCode);
        }
    }

    @UniJSMethod(uiThread = false)
    public boolean startVoiceTalk() {
        CloudVideoPlayer cloudVideoPlayer = HikCloudVoiceTalkManager.getInstance().getCloudVideoPlayer();
        if (cloudVideoPlayer != null) {
            return cloudVideoPlayer.startVoiceTalk();
        }

        return false;
    }

    @UniJSMethod(uiThread = false)
    public boolean stopVoiceTalk() {
        CloudVideoPlayer cloudVideoPlayer = HikCloudVoiceTalkManager.getInstance().getCloudVideoPlayer();
        if (cloudVideoPlayer != null) {
            return cloudVideoPlayer.stopVoiceTalk();
        }

        return false;
    }

    @UniJSMethod
    public void setVoiceTalkStatus(boolean enable) {
        CloudVideoPlayer cloudVideoPlayer = HikCloudVoiceTalkManager.getInstance().getCloudVideoPlayer();
        if (cloudVideoPlayer != null) {
            cloudVideoPlayer.setVoiceTalkStatus(enable);
        }
    }

    @UniJSMethod
    public void setSpeakerphoneOn(boolean on) {
        CloudVideoPlayer cloudVideoPlayer = HikCloudVoiceTalkManager.getInstance().getCloudVideoPlayer();
        if (cloudVideoPlayer != null) {
            cloudVideoPlayer.setSpeakerphoneOn(on);
        }
    }

    @UniJSMethod
    public void setOnVoiceTalkListener(UniJSCallback callback) {
        HikCloudVoiceTalkManager.getInstance().setOnVoiceTalkListener(callback);
    }
}
