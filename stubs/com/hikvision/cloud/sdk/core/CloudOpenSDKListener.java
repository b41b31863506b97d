/*
 * Groups the player's live, playback and voice-talk listener interfaces.
 */
package com.hikvision.cloud.sdk.core;

/**
 * Stand-in for the cloud SDK's player event listeners.
 */
public interface CloudOpenSDKListener {

    interface OnRealPlayListener {
        void onVideoSizeChanged(int width, int height);

        void onRealPlaySuccess();

        void onStopRealPlaySuccess();

        void onRealPlayFailed(int code, String module, String desc, String error);
    }

    interface OnBackPlayListener {
        void onBackPlaySuccess();

        void onVideoSizeChanged(int width, int height);

        void onBackPlayFinish();

        void onStopBackPlaySuccess();

        void onBackPlayFailed(int code, String module, String desc, String error);
    }

    interface OnVoiceTalkListener {
        void onStartVoiceTalkSuccess();

        void onStopVoiceTalkSuccess();

        void onVoiceTalkFail(int errorCode, String moduleCode, String description, String solution);
    }
}
