/*
 * Hosts a full-size SurfaceView and owns the single CloudVideoPlayer drawn into it. It also
 * forwards the SDK's live-play and playback events to JavaScript callbacks as named events. The
 * surface holder is tracked across surface creation and destruction. A player made before the
 * surface exists is attached on surfaceCreated, and live play is restarted there if the started
 * flag is set. startRealPlay and createPlayer each release any previous player before building a
 * new one. releasePlayer drops the player and both JavaScript listeners.
 */
package com.velrotor.hikcloud.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.velrotor.hikcloud.util.CallbackUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class HikCloudVideoPlayerView extends FrameLayout implements CloudOpenSDKListener.OnRealPlayListener {

    /**
     * Null until startRealPlay or createPlayer runs, and set back to null by releasePlayer; the
     * component reads it through getCloudVideoPlayer.
     */
    private CloudVideoPlayer mCloudVideoPlayer = null;
    private UniJSCallback mOnRealPlayCallback = null;
    private UniJSCallback mRealPlayCallback = null;
    private UniJSCallback mOnBackPlayCallback = null;
    /**
     * Set by startRealPlay and onRealPlaySuccess, and cleared by createPlayer and
     * onStopRealPlaySuccess. surfaceCreated reads it to decide whether to resume live play.
     */
    private boolean mRealPlayStarted = false;

    private SurfaceView mSurfaceView = null;
    /**
     * Null before the surface is first created and after it is destroyed; players created in those
     * windows are given null and re-attached on surfaceCreated.
     */
    private SurfaceHolder mSurfaceHolder = null;

    public HikCloudVideoPlayerView(Context context) {
        this(context, null);
    }

    public HikCloudVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HikCloudVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mSurfaceView = new SurfaceView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSurfaceView.setLayoutParams(layoutParams);
        mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
        // SurfaceView透明
        this.addView(mSurfaceView);

        // The surface is created asynchronously. If a player was created before the surface
        // existed, it received a null holder, so it is attached now, and live play is restarted if
        // it was started and not stopped.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if(mCloudVideoPlayer != null) {
                    mCloudVideoPlayer.setSurfaceHolder(mSurfaceHolder);
                    if (mRealPlayStarted) {
                        mCloudVideoPlayer.startRealPlay();
                    }
                }
            }
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
            }
        });
    }

    /**
     * Only the live-play listener is registered here, so playback events from this player are not
     * forwarded. The callback gets the immediate return of startRealPlay; later success or failure
     * arrives through mOnRealPlayCallback.
     */
    public void startRealPlay(String deviceSerial, int channelNo, String verifyCode,UniJSCallback callback) {
        mRealPlayCallback = callback;

        if (mCloudVideoPlayer != null) {
            mCloudVideoPlayer.release();
        }
        mCloudVideoPlayer = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
        mCloudVideoPlayer.setOnRealPlayListener(this);
        mCloudVideoPlayer.setPlayVerifyCode(verifyCode);
        if(mCloudVideoPlayer != null) {
            mCloudVideoPlayer.setSurfaceHolder(mSurfaceHolder);
        }
        // The flag is set before starting, so that if the surface does not exist yet,
        // surfaceCreated attaches the holder and calls startRealPlay again.
        mRealPlayStarted = true;
        Boolean result = mCloudVideoPlayer.startRealPlay();
        if (callback != null){
            callback.invoke(result);
        }
    }

    public void stopRealPlay(UniJSCallback callback){
        mRealPlayCallback = callback;

        if (mCloudVideoPlayer != null) {
            mCloudVideoPlayer.stopRealPlay();
        }
    }

    /**
     * Registers both listeners and clears the started flag, so a surface created later attaches
     * the player without starting live play.
     */
    public void createPlayer(String deviceSerial, int channelNo) {
        if (mCloudVideoPlayer != null) {
            mCloudVideoPlayer.release();
        }
        mCloudVideoPlayer = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
        mRealPlayStarted = false;
        mCloudVideoPlayer.setOnRealPlayListener(this);
        mCloudVideoPlayer.setOnBackPlayListener(mOnBackPlayListener);
        if(mCloudVideoPlayer != null) {
            mCloudVideoPlayer.setSurfaceHolder(mSurfaceHolder);
        }
    }

    /**
     * Clearing the JavaScript listeners means setOnRealPlayListener and setOnBackPlayListener must
     * be called again before events reach JavaScript.
     */
    public void releasePlayer() {
        if (mCloudVideoPlayer != null) {
            mCloudVideoPlayer.release();
            mCloudVideoPlayer = null;
        }
        mOnRealPlayCallback = null;
        mOnBackPlayCallback = null;
    }

    public CloudVideoPlayer getCloudVideoPlayer(){
        return mCloudVideoPlayer;
    }

    public void setOnRealPlayListener(UniJSCallback callback){
        mOnRealPlayCallback = callback;
    }

    public void setOnBackPlayListener(UniJSCallback callback){
        mOnBackPlayCallback = callback;
    }

    /**
     * Sends, for example, event onVideoSizeChanged with {"videoWidth":1920,"videoHeight":1080} to
     * the live-play listener.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        JSONObject result = new JSONObject();
        result.put("videoWidth", width);
        result.put("videoHeight", height);
        CallbackUtil.onKeepAliveCallback("onVideoSizeChanged", result, mOnRealPlayCallback);
    }

    @Override
    public void onRealPlaySuccess() {
        mRealPlayStarted = true;
        CallbackUtil.onKeepAliveCallback("onRealPlaySuccess", null, mOnRealPlayCallback);
    }

    @Override
    public void onStopRealPlaySuccess() {
        mRealPlayStarted = false;
        CallbackUtil.onKeepAliveCallback("onStopRealPlaySuccess", null, mOnRealPlayCallback);
    }

    /**
     * The SDK's four failure values are copied under the keys shown, which JavaScript must use
     * exactly as spelled.
     */
    @Override
    public void onRealPlayFailed(int code, String module, String desc, String error) {
        JSONObject fail = new JSONObject();
        fail.put("errorCode", code);
        fail.put("moduleCode", module);
        fail.put("description", desc);
        fail.put("sulution", error);
        CallbackUtil.onKeepAliveCallback("onRealPlayFailed", fail, mOnRealPlayCallback);
    }

    /**
     * Kept as a separate object because both listener interfaces declare onVideoSizeChanged(int,
     * int). The view already implements the live-play version, so this one routes the same event
     * to the playback listener instead.
     */
    private CloudOpenSDKListener.OnBackPlayListener mOnBackPlayListener = new CloudOpenSDKListener.OnBackPlayListener() {
        @Override
        public void onBackPlaySuccess() {
            CallbackUtil.onKeepAliveCallback("onBackPlaySuccess", null, mOnBackPlayCallback);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            JSONObject result = new JSONObject();
            result.put("videoWidth", width);
            result.put("videoHeight", height);
            CallbackUtil.onKeepAliveCallback("onVideoSizeChanged", result, mOnBackPlayCallback);
        }

        @Override
        public void onBackPlayFinish() {
            CallbackUtil.onKeepAliveCallback("onBackPlayFinish", null, mOnBackPlayCallback);
        }

        @Override
        public void onStopBackPlaySuccess() {
            CallbackUtil.onKeepAliveCallback("onStopBackPlaySuccess", null, mOnBackPlayCallback);
        }

        @Override
        public void onBackPlayFailed(int code, String module, String desc, String error) {
            JSONObject fail = new JSONObject();
            fail.put("errorCode", code);
            fail.put("moduleCode", module);
            fail.put("description", desc);
            fail.put("sulution", error);
            CallbackUtil.onKeepAliveCallback("onBackPlayFailed", fail, mOnBackPlayCallback);
        }
    };

}
