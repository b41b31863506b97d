/*
 * Models one device channel's player as flags that gate each other. Release clears every activity
 * flag and makes later start calls fail. Live play, playback and voice talk fail unless the SDK is
 * initialised and the serial is non-empty, and playback also needs a start no later than its stop.
 * Seeking and rate changes need an active playback; recording and capture need live or playback
 * video; opening sound also accepts a running voice talk. The video level, 1 by default, picks the
 * size reported to listeners and used for captured bitmaps, so level 2 gives 1920 by 1080.
 * Recording writes only a start line to the given file, and stopping appends an end line.
 */
package com.hikvision.cloud.sdk.core;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;

/**
 * Stand-in for the cloud SDK's player of one device channel: no stream is fetched, decoded or
 * rendered. It keeps what it plays (live video, a recorded range, voice talk), checks each call
 * against that state, reports to its listeners synchronously and records what it was handed.
 */
public class CloudVideoPlayer {

    /** Width and height of the video at quality levels 0 (smooth) to 3 (ultra HD). */
    private static final int[][] VIDEO_SIZES = {{640, 360}, {1280, 720}, {1920, 1080}, {2560, 1440}};
    private static final int ERROR_RELEASED = 1003;
    private static final String MODULE = "CloudVideoPlayer";
    private static final String SOLUTION = "initialise the SDK, then create a player for a device serial";

    private final String mDeviceSerial;
    private final int mChannelNo;
    private String mPlayVerifyCode;
    private SurfaceHolder mSurfaceHolder;
    private CloudOpenSDKListener.OnRealPlayListener mOnRealPlayListener;
    private CloudOpenSDKListener.OnBackPlayListener mOnBackPlayListener;
    private CloudOpenSDKListener.OnVoiceTalkListener mOnVoiceTalkListener;
    private boolean mReleased;
    private boolean mRealPlaying;
    private boolean mBackPlaying;
    private Calendar mPlaybackStart;
    private Calendar mPlaybackStop;
    private Calendar mPlaybackPosition;
    private EZConstants.EZPlaybackRate mPlaybackRate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;
    private int mVideoLevel = 1;
    private File mRecordFile;
    private boolean mRecording;
    private boolean mSoundOpen;
    private boolean mSpeakerphoneOn;
    private boolean mVoiceTalking;
    private boolean mVoiceTalkEnabled;

    public CloudVideoPlayer(String deviceSerial, int channelNo) {
        mDeviceSerial = deviceSerial;
        mChannelNo = channelNo;
    }

    public void setOnRealPlayListener(CloudOpenSDKListener.OnRealPlayListener listener) {
        mOnRealPlayListener = listener;
    }

    public void setOnBackPlayListener(CloudOpenSDKListener.OnBackPlayListener listener) {
        mOnBackPlayListener = listener;
    }

    public void setOnVoicTalkListener(CloudOpenSDKListener.OnVoiceTalkListener listener) {
        mOnVoiceTalkListener = listener;
    }

    public void setPlayVerifyCode(String verifyCode) {
        mPlayVerifyCode = verifyCode;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
    }

    /** Why this player can't play now, or null when it can. */
    private BaseException unplayable() {
        if (mReleased) {
            return new BaseException("the player is released", ERROR_RELEASED);
        }
        try {
            CloudOpenSDK.getInstance().checkDevice(mDeviceSerial);
        } catch (BaseException e) {
            return e;
        }
        return null;
    }

    public boolean startRealPlay() {
        BaseException problem = unplayable();
        if (problem != null) {
            if (mOnRealPlayListener != null) {
                mOnRealPlayListener.onRealPlayFailed(problem.getErrorCode(), MODULE, problem.getMessage(), SOLUTION);
            }
            return false;
        }
        mRealPlaying = true;
        if (mOnRealPlayListener != null) {
            mOnRealPlayListener.onVideoSizeChanged(VIDEO_SIZES[mVideoLevel][0], VIDEO_SIZES[mVideoLevel][1]);
            mOnRealPlayListener.onRealPlaySuccess();
        }
        return true;
    }

    public boolean stopRealPlay() {
        if (!mRealPlaying) {
            return false;
        }
        mRealPlaying = false;
        if (mOnRealPlayListener != null) {
            mOnRealPlayListener.onStopRealPlaySuccess();
        }
        return true;
    }

    public boolean startPlayback(EZCloudRecordFile file) {
        return file != null && startPlayback(file.getStartTime(), file.getStopTime());
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        return file != null && startPlayback(file.getStartTime(), file.getStopTime());
    }

    public boolean startPlayback(Calendar startTime, Calendar stopTime) {
        BaseException problem = unplayable();
        if (problem == null && (startTime == null || stopTime == null || stopTime.before(startTime))) {
            problem = new BaseException("the time range ends before it starts", CloudOpenSDK.ERROR_PARAM);
        }
        if (problem != null) {
            if (mOnBackPlayListener != null) {
                mOnBackPlayListener.onBackPlayFailed(problem.getErrorCode(), MODULE, problem.getMessage(), SOLUTION);
            }
            return false;
        }
        mPlaybackStart = startTime;
        mPlaybackStop = stopTime;
        mPlaybackPosition = startTime;
        mBackPlaying = true;
        if (mOnBackPlayListener != null) {
            mOnBackPlayListener.onVideoSizeChanged(VIDEO_SIZES[mVideoLevel][0], VIDEO_SIZES[mVideoLevel][1]);
            mOnBackPlayListener.onBackPlaySuccess();
        }
        return true;
    }

    /** Moves within the played range; reaching its end finishes the playback. */
    public boolean seekPlayback(Calendar time) {
        if (!mBackPlaying || time == null || time.before(mPlaybackStart) || time.after(mPlaybackStop)) {
            return false;
        }
        mPlaybackPosition = time;
        if (!time.before(mPlaybackStop)) {
            mBackPlaying = false;
            if (mOnBackPlayListener != null) {
                mOnBackPlayListener.onBackPlayFinish();
            }
        }
        return true;
    }

    public boolean setPlaybackRate(EZConstants.EZPlaybackRate rate) {
        if (!mBackPlaying || rate == null) {
            return false;
        }
        mPlaybackRate = rate;
        return true;
    }

    public boolean stopPlayback() {
        if (!mBackPlaying) {
            return false;
        }
        mBackPlaying = false;
        if (mOnBackPlayListener != null) {
            mOnBackPlayListener.onStopBackPlaySuccess();
        }
        return true;
    }

    public boolean setVideoLevel(int level) throws BaseException {
        if (level < 0 || level >= VIDEO_SIZES.length) {
            throw new BaseException("the video level must be 0 to 3", CloudOpenSDK.ERROR_PARAM);
        }
        if (mReleased) {
            return false;
        }
        mVideoLevel = level;
        if (mRealPlaying && mOnRealPlayListener != null) {
            mOnRealPlayListener.onVideoSizeChanged(VIDEO_SIZES[level][0], VIDEO_SIZES[level][1]);
        }
        return true;
    }

    private boolean isPlaying() {
        return mRealPlaying || mBackPlaying;
    }

    /** Starts the record file; with no stream to save, it logs what is recorded and when. */
    public boolean startLocalRecordWithFile(String path) {
        if (path == null || path.isEmpty() || !isPlaying() || mRecording) {
            return false;
        }
        File file = new File(path);
        try (Writer writer = new FileWriter(file)) {
            writer.write("record of " + mDeviceSerial + " channel " + mChannelNo + " from " + System.currentTimeMillis() + "\n");
        } catch (IOException e) {
            return false;
        }
        mRecordFile = file;
        mRecording = true;
        return true;
    }

    public boolean stopLocalRecord() {
        if (!mRecording) {
            return false;
        }
        mRecording = false;
        try (Writer writer = new FileWriter(mRecordFile, true)) {
            writer.write("to " + System.currentTimeMillis() + "\n");
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /** A frame of the video's size while it plays, else null. */
    public Bitmap capturePicture() {
        if (!isPlaying()) {
            return null;
        }
        return Bitmap.createBitmap(VIDEO_SIZES[mVideoLevel][0], VIDEO_SIZES[mVideoLevel][1], Bitmap.Config.ARGB_8888);
    }

    public boolean openSound() {
        if (!isPlaying() && !mVoiceTalking) {
            return false;
        }
        mSoundOpen = true;
        return true;
    }

    public boolean closeSound() {
        if (!mSoundOpen) {
            return false;
        }
        mSoundOpen = false;
        return true;
    }

    public void setSpeakerphoneOn(boolean on) {
        mSpeakerphoneOn = on;
    }

    public boolean startVoiceTalk() {
        BaseException problem = unplayable();
        if (problem != null) {
            if (mOnVoiceTalkListener != null) {
                mOnVoiceTalkListener.onVoiceTalkFail(problem.getErrorCode(), MODULE, problem.getMessage(), SOLUTION);
            }
            return false;
        }
        mVoiceTalking = true;
        if (mOnVoiceTalkListener != null) {
            mOnVoiceTalkListener.onStartVoiceTalkSuccess();
        }
        return true;
    }

    public boolean stopVoiceTalk() {
        if (!mVoiceTalking) {
            return false;
        }
        mVoiceTalking = false;
        if (mOnVoiceTalkListener != null) {
            mOnVoiceTalkListener.onStopVoiceTalkSuccess();
        }
        return true;
    }

    /** Whether the device hears this side (true) or this side hears the device, in half duplex. */
    public void setVoiceTalkStatus(boolean enable) {
        mVoiceTalkEnabled = enable;
    }

    /** Stops everything; a released player can't play again. */
    public void release() {
        mReleased = true;
        mRealPlaying = false;
        mBackPlaying = false;
        mVoiceTalking = false;
        mSoundOpen = false;
        mRecording = false;
    }

    public String getDeviceSerial() {
        return mDeviceSerial;
    }

    public String getPlayVerifyCode() {
        return mPlayVerifyCode;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    public boolean isReleased() {
        return mReleased;
    }

    public boolean isRealPlaying() {
        return mRealPlaying;
    }

    public Calendar getPlaybackStart() {
        return mPlaybackStart;
    }

    public Calendar getPlaybackStop() {
        return mPlaybackStop;
    }

    public Calendar getPlaybackPosition() {
        return mPlaybackPosition;
    }

    public EZConstants.EZPlaybackRate getPlaybackRate() {
        return mPlaybackRate;
    }

    public int getVideoLevel() {
        return mVideoLevel;
    }

    public File getRecordFile() {
        return mRecordFile;
    }

    public boolean isSpeakerphoneOn() {
        return mSpeakerphoneOn;
    }

    public boolean isVoiceTalkEnabled() {
        return mVoiceTalkEnabled;
    }
}
