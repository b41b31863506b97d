/*
 * Exposes the video player to uni-app JavaScript as a component whose host view owns the Hikvision
 * cloud player. Most exposed methods fetch the view's current CloudVideoPlayer, call it only when
 * one exists, and pass the result to the optional callback, so JavaScript gets false, or null for
 * a snapshot, when there is no player. A player has to exist first, built by createPlayer or
 * startRealPlay. releasePlayer or destruction of the activity discards it. Event listeners are
 * stored on the view, not the player, so they survive player re-creation until the player is
 * released.
 */
package com.velrotor.hikcloud.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.velrotor.hikcloud.util.ConvertUtil;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.Calendar;

public class HikCloudVideoPlayerComponent extends UniComponent<HikCloudVideoPlayerView> {

    public HikCloudVideoPlayerComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * The host view fills its parent; the view itself stacks its SurfaceView at full size inside,
     * so the video area follows whatever size the page gives the component.
     */
    @Override
    public HikCloudVideoPlayerView initComponentHostView(Context context) {
        HikCloudVideoPlayerView hostView = new HikCloudVideoPlayerView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        hostView.setLayoutParams(layoutParams);
        return hostView;
    }

    /**
     * Releases the player when the hosting activity goes away, so the SDK player does not outlive
     * the page.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        getHostView().releasePlayer();
    }

    /**
     * Delegates fully to the view, which releases any existing player and builds a new one, so
     * repeated calls never stack players.
     */
    @UniJSMethod
    public void startRealPlay(String deviceSerial, int channelNo, String verifyCode,UniJSCallback callback) {
        getHostView().startRealPlay(deviceSerial, channelNo, verifyCode, callback);
    }

    /**
     * Calls the player directly rather than the view's stopRealPlay, so the view's restart flag is
     * cleared only when the SDK later reports onStopRealPlaySuccess.
     */
    @UniJSMethod
    public void stopRealPlay(UniJSCallback callback) {
        Boolean result = false;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            result = cloudVideoPlayer.stopRealPlay();
        }
        if (callback != null){
            callback.invoke(result);
        }
    }

    /**
     * Builds a player without starting it; callers follow with setPlayVerifyCode and
     * startRealPlay2 or one of the playback methods.
     */
    @UniJSMethod
    public void createPlayer(String deviceSerial, int channelNo) {
        getHostView().createPlayer(deviceSerial, channelNo);
    }

    @UniJSMethod
    public void releasePlayer() {
        getHostView().releasePlayer();
    }

    /**
     * Silently does nothing when no player exists, since there is no callback to report to.
     */
    @UniJSMethod
    public void setPlayVerifyCode(String verifyCode) {
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            cloudVideoPlayer.setPlayVerifyCode(verifyCode);
        }
    }

    /**
     * Starts live play on the player made by createPlayer. Unlike the view's startRealPlay, it
     * does not set the view's restart flag; that flag becomes true only when the SDK reports
     * onRealPlaySuccess.
     */
    @UniJSMethod
    public void startRealPlay2(UniJSCallback callback) {
        Boolean result = false;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            result = cloudVideoPlayer.startRealPlay();
        }
        if (callback != null){
            callback.invoke(result);
        }
    }

    /**
     * A BaseException from the SDK is printed and swallowed, so the callback still fires, with
     * false.
     */
    @UniJSMethod
    public void setVideoLevel(int level, UniJSCallback callback) {
        Boolean result = false;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            try {
                result = cloudVideoPlayer.setVideoLevel(level);
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        if (callback != null){
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void startLocalRecordWithFile(String fileName, UniJSCallback callback) {
        Boolean result = false;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            result = cloudVideoPlayer.startLocalRecordWithFile(fileName);
        }
        if (callback != null){
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void stopLocalRecord(UniJSCallback callback) {
        Boolean result = false;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            result = cloudVideoPlayer.stopLocalRecord();
        }
        if (callback != null){
            callback.invoke(result);
        }
    }

    /**
     * The integer from JavaScript is mapped to an SDK rate constant by convertToEZPlaybackRate
     * before the call.
     */
    @UniJSMethod
    public void setPlaybackRate(int rate, UniJSCallback callback) {
        Boolean result = false;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            result = cloudVideoPlayer.setPlaybackRate(convertToEZPlaybackRate(rate));
        }
        if (callback != null){
            callback.invoke(result);
        }
    }

    /**
     * fastjson fills the cloud record bean from the JSON fields. The times arrive as epoch
     * milliseconds and are set explicitly as Calendar values through the bean's setters.
     */
    @UniJSMethod
    public void startPlayback(JSONObject fileJO, UniJSCallback callback) {
        Boolean result = false;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null && fileJO != null){
            EZCloudRecordFile file = JSON.toJavaObject(fileJO, EZCloudRecordFile.class);
            // When a time key is absent, the bean keeps whatever toJavaObject produced for it. A
            // value such as 0 becomes the Calendar instant at the epoch in the device's default
            // time zone.
            if (fileJO.containsKey("startTime")){
                Calendar startTime = Calendar.getInstance();
                startTime.setTimeInMillis(fileJO.getLongValue("startTime"));
                file.setStartTime(startTime);
            }
            if (fileJO.containsKey("stopTime")){
                Calendar stopTime = Calendar.getInstance();
                stopTime.setTimeInMillis(fileJO.getLongValue("stopTime"));
                file.setStopTime(stopTime);
            }
            result = cloudVideoPlayer.startPlayback(file);
        }
        if (callback != null){
            callback.invoke(result);
        }
    }

    /**
     * Same conversion as startPlayback, but produces a device record file bean, so it plays a
     * recording kept on the device, not in the cloud.
     */
    @UniJSMethod
    public void startPlayback2(JSONObject fileJO, UniJSCallback callback) {
        Boolean result = false;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null && fileJO != null){
            EZDeviceRecordFile file = JSON.toJavaObject(fileJO, EZDeviceRecordFile.class);
            if (fileJO.containsKey("startTime")){
                Calendar startTime = Calendar.getInstance();
                startTime.setTimeInMillis(fileJO.getLongValue("startTime"));
                file.setStartTime(startTime);
            }
            if (fileJO.containsKey("stopTime")){
                Calendar stopTime = Calendar.getInstance();
                stopTime.setTimeInMillis(fileJO.getLongValue("stopTime"));
                file.setStopTime(stopTime);
            }
            result = cloudVideoPlayer.startPlayback(file);
        }
        if (callback != null){
            callback.invoke(result);
        }
    }

    /**
     * Plays back by a plain time range. Both bounds are epoch milliseconds turned into Calendars
     * in the default time zone.
     */
    @UniJSMethod
    public void startPlayback3(long startTime, long stopTime, UniJSCallback callback) {
        Boolean result = false;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            Calendar calendarStartTime = Calendar.getInstance();
            calendarStartTime.setTimeInMillis(startTime);
            Calendar calendarStopTime = Calendar.getInstance();
            calendarStopTime.setTimeInMillis(stopTime);
            result = cloudVideoPlayer.startPlayback(calendarStartTime, calendarStopTime);
        }
        if (callback != null){
            callback.invoke(result);
        }
    }

    /**
     * Seeks running playback to an absolute moment in epoch milliseconds, not to an offset from
     * the start.
     */
    @UniJSMethod
    public void seekPlayback(long time, UniJSCallback callback) {
        Boolean result = false;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            Calendar startTime = Calendar.getInstance();
            startTime.setTimeInMillis(time);
            result = cloudVideoPlayer.seekPlayback(startTime);
        }
        if (callback != null){
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void stopPlayback(UniJSCallback callback) {
        Boolean result = false;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            result = cloudVideoPlayer.stopPlayback();
        }
        if (callback != null){
            callback.invoke(result);
        }
    }

    /**
     * The callback receives whatever ConvertUtil.convertBitmap returns for the captured frame, or
     * null when no player exists.
     */
    @UniJSMethod
    public void capturePicture(UniJSCallback callback) {
        String base64Bitmap = null;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            Bitmap bitmap = cloudVideoPlayer.capturePicture();
            base64Bitmap = ConvertUtil.convertBitmap(bitmap);
        }
        if (callback != null){
            callback.invoke(base64Bitmap);
        }
    }

    /**
     * Fire-and-forget: there is no callback, and nothing happens without a player.
     */
    @UniJSMethod
    public void setSpeakerphoneOn(boolean on) {
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            cloudVideoPlayer.setSpeakerphoneOn(on);
        }
    }

    @UniJSMethod
    public void openSound(UniJSCallback callback) {
        Boolean result = false;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            result = cloudVideoPlayer.openSound();
        }
        if (callback != null){
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void closeSound(UniJSCallback callback) {
        Boolean result = false;
        CloudVideoPlayer cloudVideoPlayer = getHostView().getCloudVideoPlayer();
        if (cloudVideoPlayer != null){
            result = cloudVideoPlayer.closeSound();
        }
        if (callback != null){
            callback.invoke(result);
        }
    }

    /**
     * Stored on the view and kept across player re-creation; the view's releasePlayer clears it,
     * so it must be set again after a release.
     */
    @UniJSMethod
    public void setOnRealPlayListener(UniJSCallback callback) {
        getHostView().setOnRealPlayListener(callback);
    }

    /**
     * Same lifetime as the live-play listener. Only players built by createPlayer forward playback
     * events to it.
     */
    @UniJSMethod
    public void setOnBackPlayListener(UniJSCallback callback) {
        getHostView().setOnBackPlayListener(callback);
    }

    /**
     * Maps 1 to 9 onto the nine listed constants in order; for example, 4 gives EZ_PLAYBACK_RATE_1
     * and 9 gives EZ_PLAYBACK_RATE_32. Any other value, such as 0, 10 or a negative number, falls
     * through to EZ_PLAYBACK_RATE_16_1.
     */
    private EZConstants.EZPlaybackRate convertToEZPlaybackRate(int rate){
        if (rate == 1){
            return EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8_1;
        } else if (rate == 2){
            return EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4_1;
        } else if (rate == 3){
            return EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2_1;
        } else if (rate == 4){
            return EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;
        } else if (rate == 5){
            return EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2;
        } else if (rate == 6){
            return EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4;
        } else if (rate == 7){
            return EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8;
        } else if (rate == 8){
            return EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_16;
        } else if (rate == 9){
            return EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_32;
        } else {
            return EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_16_1;
        }
    }

}
