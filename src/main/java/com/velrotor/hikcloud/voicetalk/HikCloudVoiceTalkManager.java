/*
 * Keeps one shared CloudVideoPlayer for intercom voice talk and relays its voice-talk events to
 * JavaScript. The player is created for a device and channel through CloudOpenSDK, and creating a
 * new one releases the one before it. The manager registers itself as the player's voice-talk
 * listener and passes start, stop and failure events to the one callback stored by
 * setOnVoiceTalkListener, using CallbackUtil.onKeepAliveCallback. releasePlayer clears both the
 * player and that callback, so the listener must be set again after a release.
 */
package com.velrotor.hikcloud.voicetalk;

import com.alibaba.fastjson.JSONObject;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.velrotor.hikcloud.util.CallbackUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class HikCloudVoiceTalkManager implements CloudOpenSDKListener.OnVoiceTalkListener {

    private static HikCloudVoiceTalkManager instance;

    private volatile CloudVideoPlayer mCloudVideoPlayer = null;
    private UniJSCallback mOnVoiceTalkCallback = null;

    private HikCloudVoiceTalkManager() {
    }

    /**
     * A lazily created singleton guarded by a class lock, so every caller shares the same player
     * and listener callback.
     */
    public static HikCloudVoiceTalkManager getInstance() {
        if (instance == null) {
            synchronized (HikCloudVoiceTalkManager.class) {
                if (instance == null) {
                    instance = new HikCloudVoiceTalkManager();
                }
            }
        }
        return instance;
    }

    /**
     * The listener and verify code are set before startVoiceTalk so that events from the start
     * reach this manager. The given callback receives only the immediate boolean start result;
     * later events go to the stored listener callback.
     */
    public void startVisualTalk(String deviceId, int channelNo, String playVerifyCode, UniJSCallback callback) {
        if (mCloudVideoPlayer != null) {
            mCloudVideoPlayer.release();
        }

        mCloudVideoPlayer = CloudOpenSDK.getInstance().createPlayer(deviceId, channelNo);
        mCloudVideoPlayer.setOnVoicTalkListener(this);
        mCloudVideoPlayer.setPlayVerifyCode(playVerifyCode);

        Boolean isStartSuccess = mCloudVideoPlayer.startVoiceTalk();
        if (callback != null) {
            callback.invoke(isStartSuccess);
        }
    }

    /**
     * Only stops talking; the player stays in place for reuse until releasePlayer.
     */
    public void stopVisualTalk(UniJSCallback callback) {
        if (mCloudVideoPlayer != null) {
            mCloudVideoPlayer.stopVoiceTalk();
        }
    }

    /**
     * Replaces the player like startVisualTalk does, but sets no verify code and starts nothing.
     */
    public void createPlayer(String deviceId, int channelNo) {
        if (mCloudVideoPlayer != null) {
            mCloudVideoPlayer.release();
        }

        mCloudVideoPlayer = CloudOpenSDK.getInstance().createPlayer(deviceId, channelNo);
        mCloudVideoPlayer.setOnVoicTalkListener(this);
    }

    public void releasePlayer() {
        if (mCloudVideoPlayer != null) {
            mCloudVideoPlayer.release();
            mCloudVideoPlayer = null;
        }

        mOnVoiceTalkCallback = null;
    }

    /**
     * Returns null before any player is created or after a release, so callers must check.
     */
    public CloudVideoPlayer getCloudVideoPlayer() {
        return mCloudVideoPlayer;
    }

    public void setOnVoiceTalkListener(UniJSCallback callback) {
        mOnVoiceTalkCallback = callback;
    }

    @Override
    public void onStartVoiceTalkSuccess() {
        CallbackUtil.onKeepAliveCallback("onStartVoiceTalkSuccess", null, mOnVoiceTalkCallback);
    }

    @Override
    public void onStopVoiceTalkSuccess() {
        CallbackUtil.onKeepAliveCallback("onStopVoiceTalkSuccess", null, mOnVoiceTalkCallback);
    }

    /**
     * Puts the four failure details into one JSON object and sends it through the stored callback,
     * which is read at the moment the event fires.
     */
    @Override
    public void onVoiceTalkFail(int errorCode, String moduleCode, String description, String solution) {
        JSONObject data = new JSONObject();
        data.put("errorCode", errorCode);
        data.put("moduleCode", moduleCode);
        data.put("description", description);
        data.put("sulution", solution);

        CallbackUtil.onKeepAliveCallback("onRealPlayFailed", data, mOnVoiceTalkCallback);
    }
}
