/*
 * Keeps one process-wide state that reset discards. Init validates its arguments and stores the
 * app key and a given or random token, which the token getters derive from. Device calls pass only
 * after a successful init with a non-empty serial, and they record the PTZ move and the last
 * intercom signal for each device.
 */
package com.hikvision.cloud.sdk;

import android.app.Application;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.OnCommonCallBackV2;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Hikvision's cloud SDK: no cloud server or camera is reached. It keeps the state
 * that init and the token calls set, checks what the plug-in hands over, records what it acts on
 * and answers synchronously through the given callback.
 */
public class CloudOpenSDK {

    public static final int ERROR_NOT_INIT = 1001;
    public static final int ERROR_PARAM = 1002;
    /** The call status of a device that was sent no intercom signal. */
    public static final String CALL_STATUS_IDLE = "idle";
    private static final List<String> CALL_SIGNALS = Arrays.asList("answer", "hangUp", "reject", "bellTimeout");
    private static final String TOKEN_TYPE = "Bearer";

    private static CloudOpenSDK sInstance;

    private boolean mLogDebugMode;
    private boolean mDataCacheEncrypt;
    private String mAppKey;
    private String mAccessToken;
    private final Map<String, String> mCallStatus = new HashMap<>();
    private String mPtzDeviceSerial;
    private PTZCommand mPtzCommand;
    private PTZAction mPtzAction;

    public static synchronized CloudOpenSDK getInstance() {
        if (sInstance == null) {
            sInstance = new CloudOpenSDK();
        }
        return sInstance;
    }

    /** Forgets every setting, token and call status, as a new process would. */
    public static synchronized void reset() {
        sInstance = null;
    }

    public void setLogDebugMode(boolean enable) {
        mLogDebugMode = enable;
    }

    public boolean isLogDebugMode() {
        return mLogDebugMode;
    }

    public void setDataCacheEncrypt(boolean encrypt, String encryptKey) {
        mDataCacheEncrypt = encrypt && encryptKey != null && !encryptKey.isEmpty();
    }

    public boolean isDataCacheEncrypt() {
        return mDataCacheEncrypt;
    }

    public void init(Application application, String appKey, OnCommonCallBack callBack) {
        initWith(application, null, callBack, appKey);
    }

    public void init(Application application, String appKey, String appSecret, OnCommonCallBack callBack) {
        initWith(application, null, callBack, appKey, appSecret);
    }

    public void initWithAccountInfo(Application application, String appKey, String appSecret, String accountId, OnCommonCallBack callBack) {
        initWith(application, null, callBack, appKey, appSecret, accountId);
    }

    public void initWithAccountInfo(Application application, String appKey, String appSecret, String accountId, String accessToken, OnCommonCallBack callBack) {
        initWith(application, accessToken, callBack, appKey, appSecret, accountId, accessToken);
    }

    /** The first credential is the app key; a null accessToken has a new one issued. */
    private void initWith(Application application, String accessToken, OnCommonCallBack callBack, String... credentials) {
        if (application == null) {
            callBack.onFailed(new BaseException("init needs the Application", ERROR_PARAM));
            return;
        }
        for (String credential : credentials) {
            if (isEmpty(credential)) {
                callBack.onFailed(new BaseException("init needs every key, secret, account and token it is given", ERROR_PARAM));
                return;
            }
        }
        mAppKey = credentials[0];
        mAccessToken = accessToken != null ? accessToken : newToken();
        callBack.onSuccess();
    }

    public boolean isInitSuccess() {
        return mAppKey != null;
    }

    public void refreshToken(OnCommonCallBack callBack) {
        refreshToken(newToken(), callBack);
    }

    public void refreshToken(String accessToken, OnCommonCallBack callBack) {
        if (!isInitSuccess()) {
            callBack.onFailed(new BaseException("the SDK is not initialised", ERROR_NOT_INIT));
        } else if (isEmpty(accessToken)) {
            callBack.onFailed(new BaseException("the access token is empty", ERROR_PARAM));
        } else {
            mAccessToken = accessToken;
            callBack.onSuccess();
        }
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    /** The OAuth token is the access token that init or a refresh issued. */
    public String getOauthToken() {
        return mAccessToken;
    }

    public String getTokenType() {
        return mAccessToken == null ? null : TOKEN_TYPE;
    }

    public String getAuthorizationVal() {
        return mAccessToken == null ? null : TOKEN_TYPE + " " + mAccessToken;
    }

    public String getVersion() {
        return "1.0.0-stand-in";
    }

    public static EZDeviceInfo getEZDeviceInfo(String deviceSerial) throws BaseException {
        getInstance().checkDevice(deviceSerial);
        return new EZDeviceInfo(deviceSerial, "Camera " + deviceSerial, 1);
    }

    public void controlPTZ(String deviceSerial, int channelNo, PTZCommand command, PTZAction action, int speed, OnCommonCallBack callBack) {
        try {
            checkDevice(deviceSerial);
        } catch (BaseException e) {
            callBack.onFailed(e);
            return;
        }
        mPtzDeviceSerial = deviceSerial;
        mPtzCommand = command;
        mPtzAction = action;
        callBack.onSuccess();
    }

    public String getPtzDeviceSerial() {
        return mPtzDeviceSerial;
    }

    public PTZCommand getPtzCommand() {
        return mPtzCommand;
    }

    public PTZAction getPtzAction() {
        return mPtzAction;
    }

    public void sendVideoIntercomCallSignal(TalkCallInfo talkCallInfo, String signal, OnCommonCallBack callBack) {
        try {
            checkDevice(talkCallInfo == null ? null : talkCallInfo.getDeviceSerial());
            if (!CALL_SIGNALS.contains(signal)) {
                throw new BaseException("unknown intercom signal " + signal, ERROR_PARAM);
            }
        } catch (BaseException e) {
            callBack.onFailed(e);
            return;
        }
        mCallStatus.put(talkCallInfo.getDeviceSerial(), signal);
        callBack.onSuccess();
    }

    /** The last signal sent to the device, or CALL_STATUS_IDLE. */
    public String getVideoIntercomCallStatus(String deviceSerial) throws BaseException {
        checkDevice(deviceSerial);
        return mCallStatus.getOrDefault(deviceSerial, CALL_STATUS_IDLE);
    }

    public void getVideoIntercomCallStatus(String deviceSerial, OnCommonCallBackV2<String> callBack) {
        String status;
        try {
            status = getVideoIntercomCallStatus(deviceSerial);
        } catch (BaseException e) {
            callBack.onFailed(e);
            return;
        }
        callBack.onSuccess(status);
    }

    public CloudVideoPlayer createPlayer(String deviceSerial, int channelNo) {
        return new CloudVideoPlayer(deviceSerial, channelNo);
    }

    /** Throws unless the SDK is initialised and a device serial is given. */
    public void checkDevice(String deviceSerial) throws BaseException {
        if (!isInitSuccess()) {
            throw new BaseException("the SDK is not initialised", ERROR_NOT_INIT);
        }
        if (isEmpty(deviceSerial)) {
            throw new BaseException("the device serial is empty", ERROR_PARAM);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
