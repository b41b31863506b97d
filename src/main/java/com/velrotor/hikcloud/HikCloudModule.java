/*
 * Bridges script calls to the CloudOpenSDK singleton, or to its static device lookup, and hands
 * results back to scripts. For asynchronous SDK calls, the outcome becomes a status name plus a
 * message, passed with the script callback to CallbackUtil. Methods marked to run off the UI
 * thread instead return the SDK value directly as their result. The init variants read the
 * Application stored by HikCloudAppProxy.onCreate, so that hook must run first. Permission
 * requests and the forwarded permission results both go through the PermissionUtil singleton. Two
 * private converters map the scripts' PTZ codes onto the SDK enums.
 */
package com.velrotor.hikcloud;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.OnCommonCallBackV2;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.velrotor.hikcloud.util.CallbackUtil;
import com.velrotor.hikcloud.util.PermissionUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class HikCloudModule extends UniModule {

    /**
     * Forwarded after the superclass handling so the PermissionUtil singleton can finish the
     * request started in checkPermissions and call its listener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @UniJSMethod()
    public void checkPermissions(UniJSCallback jsCallback) { //请求权限
        // Permissions are requested only from an Activity; with any other context nothing is
        // requested and jsCallback is never invoked.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            final Activity context = (Activity) mWXSDKInstance.getContext();
            PermissionUtil.getInstance().requestPermissions(context, new PermissionUtil.OnPermissionListener() {
                @Override
                public void onCompleted(boolean allGranted, String deniedPermissions) {
                    if (jsCallback != null) {
                        // result carries the allGranted flag and msg the denied-permissions string
                        // produced by PermissionUtil; a null callback simply discards the outcome.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", allGranted);
                        jsonObject.put("msg", deniedPermissions);
                        jsCallback.invoke(jsonObject);
                    }
                }
            });
        }
    }

    @UniJSMethod
    public void setLogDebugMode(boolean enable) { //启用日志

        CloudOpenSDK.getInstance().setLogDebugMode(enable);
    }

    @UniJSMethod
    public void setDataCacheEncrypt(boolean encrypt, String encryptKey) { //启用静态数据缓存

        CloudOpenSDK.getInstance().setDataCacheEncrypt(encrypt, encryptKey);
    }

    @UniJSMethod
    public void init(String appKey, final UniJSCallback jsCallback) { //初始化接口

        // sApplication is the static set by HikCloudAppProxy.onCreate; success reports no message,
        // while failure reports the exception's message, which may be null.
        CloudOpenSDK.getInstance().init(HikCloudAppProxy.sApplication, appKey, new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                CallbackUtil.onCallback("onSuccess", null, jsCallback);
            }

            @Override
            public void onFailed(Exception exception) {
                CallbackUtil.onCallback("onFailed", exception.getMessage(), jsCallback);
            }
        });
    }

    @UniJSMethod
    public void init2(String appKey, String appSecret, final UniJSCallback jsCallback) { //初始化接口

        // Differs from init only by also passing the app secret; outcomes are reported the same
        // way.
        CloudOpenSDK.getInstance().init(HikCloudAppProxy.sApplication, appKey, appSecret, new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                CallbackUtil.onCallback("onSuccess", null, jsCallback);
            }

            @Override
            public void onFailed(Exception exception) {
                CallbackUtil.onCallback("onFailed", exception.getMessage(), jsCallback);
            }
        });
    }

    @UniJSMethod()
    public void initWithAccountInfo(String appKey, String appSecret, String accountId, final UniJSCallback jsCallback) { //使用OpenAPI托管初始化接口

        // Adds the account id to key and secret, using the SDK overload without an access token,
        // unlike initWithAccountInfo2.
        CloudOpenSDK.getInstance().initWithAccountInfo(HikCloudAppProxy.sApplication, appKey, appSecret, accountId, new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                CallbackUtil.onCallback("onSuccess", null, jsCallback);
            }

            @Override
            public void onFailed(Exception exception) {
                CallbackUtil.onCallback("onFailed", exception.getMessage(), jsCallback);
            }
        });
    }

    @UniJSMethod()
    public void initWithAccountInfo2(String appKey, String appSecret, String accountId, String accessToken, final UniJSCallback jsCallback) { //使用OpenAPI托管初始化接口

        // Uses the overload that also takes an access token; callbacks report like the other init
        // methods.
        CloudOpenSDK.getInstance().initWithAccountInfo(HikCloudAppProxy.sApplication, appKey, appSecret, accountId, accessToken, new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                CallbackUtil.onCallback("onSuccess", null, jsCallback);
            }

            @Override
            public void onFailed(Exception exception) {
                CallbackUtil.onCallback("onFailed", exception.getMessage(), jsCallback);
            }
        });
    }

    @UniJSMethod(uiThread = false)
    public JSONObject getEZDeviceInfo2(String deviceSerial) { //查询设备详信息
        // Both a null device info and a BaseException produce an empty object, while any other
        // exception propagates to the caller.
        try {
            EZDeviceInfo ezDeviceInfo = CloudOpenSDK.getEZDeviceInfo(deviceSerial);
            if (ezDeviceInfo != null) {
                // fastjson converts the bean's readable properties into a JSONObject, which is why
                // the cast holds for a device bean.
                return (JSONObject) JSON.toJSON(ezDeviceInfo);
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    @UniJSMethod
    public void getEZDeviceInfo(String deviceSerial, UniJSCallback jsCallback) { //查询设备详信息
        // The Handler delivers to the thread that called this method, so jsCallback runs there
        // rather than on the worker thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                EZDeviceInfo ezDeviceInfo = (EZDeviceInfo) msg.obj;
                if (jsCallback != null) {
                    jsCallback.invoke(JSON.toJSON(ezDeviceInfo));
                }

            }
        };
        // The SDK lookup is synchronous, so it runs on a new thread and posts its result back
        // through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EZDeviceInfo ezDeviceInfo = CloudOpenSDK.getEZDeviceInfo(deviceSerial);
                    // Message.obtain takes a pooled message; obj carries the possibly null device
                    // info to handleMessage.
                    Message message = Message.obtain();
                    message.obj = ezDeviceInfo;
                    handler.sendMessage(message);
                } catch (BaseException e) {
                    // On failure an empty message is sent, so jsCallback still gets a null result.
                    e.printStackTrace();
                    handler.sendMessage(Message.obtain());
                }
            }
        }).start();

    }

    @UniJSMethod
    public void refreshToken(final UniJSCallback jsCallback) { //使用OpenAPI托管方式刷新Token

        // The refresh outcome is reported like init: no message on success, the exception message
        // on failure.
        CloudOpenSDK.getInstance().refreshToken(new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                CallbackUtil.onCallback("onSuccess", null, jsCallback);
            }

            @Override
            public void onFailed(Exception exception) {
                CallbackUtil.onCallback("onFailed", exception.getMessage(), jsCallback);
            }
        });
    }

    @UniJSMethod
    public void refreshToken2(String accessToken, final UniJSCallback jsCallback) { //使用OpenAPI托管方式刷新Token

        // Variant that passes a caller-supplied access token to the SDK's refresh.
        CloudOpenSDK.getInstance().refreshToken(accessToken, new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                CallbackUtil.onCallback("onSuccess", null, jsCallback);
            }

            @Override
            public void onFailed(Exception exception) {
                CallbackUtil.onCallback("onFailed", exception.getMessage(), jsCallback);
            }

        });
    }

    /**
     * This and the getters below return the value straight from the SDK singleton as the method
     * result, with no callback.
     */
    @UniJSMethod(uiThread = false)
    public String getOauthToken() { //获取Oauth认证Token

        return CloudOpenSDK.getInstance().getOauthToken();
    }

    @UniJSMethod(uiThread = false)
    public String getTokenType() { //获取Token类型

        return CloudOpenSDK.getInstance().getTokenType();
    }

    @UniJSMethod(uiThread = false)
    public String getAccessToken() { //获取AccessToken

        return CloudOpenSDK.getInstance().getAccessToken();
    }

    @UniJSMethod(uiThread = false)
    public String getAppKey() { //获取appKey

        return CloudOpenSDK.getInstance().getAppKey();
    }

    @UniJSMethod(uiThread = false)
    public String getAuthorizationVal() { //获取HTTP请求Authorization的value

        return CloudOpenSDK.getInstance().getAuthorizationVal();
    }

    @UniJSMethod
    public void controlPTZ(String deviceSerial, int channelNo, int command, String action, int speed, final UniJSCallback jsCallback) { //控制云台的方向、变倍、聚焦

        // command and action are translated first, so an unknown command still moves the head up
        // and any action other than START stops it; channelNo and speed pass through unchanged.
        CloudOpenSDK.getInstance().controlPTZ(deviceSerial, channelNo, convertToPTZCommand(command), convertToPTZAction(action), speed, new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                CallbackUtil.onCallback("onSuccess", null, jsCallback);
            }

            @Override
            public void onFailed(Exception exception) {
                CallbackUtil.onCallback("onFailed", exception.getMessage(), jsCallback);
            }
        });
    }


    @UniJSMethod(uiThread = false)
    public String getVideoIntercomCallStatus2(String deviceSerial) { //查询设备可视对讲呼叫状态
        // Any exception is printed and turns into a null return, the same value a script sees when
        // the SDK itself returns null.
        try {
            return CloudOpenSDK.getInstance().getVideoIntercomCallStatus(deviceSerial);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @UniJSMethod()
    public void getVideoIntercomCallStatus(String deviceSerial, final UniJSCallback jsCallback) { //查询设备可视对讲呼叫状态

        // Unlike the synchronous variant, the status string arrives as the success message instead
        // of a return value.
        CloudOpenSDK.getInstance().getVideoIntercomCallStatus(deviceSerial, new OnCommonCallBackV2<String>() {
            @Override
            public void onSuccess(String status) {
                CallbackUtil.onCallback("onSuccess", status, jsCallback);
            }

            @Override
            public void onFailed(Exception exception) {
                CallbackUtil.onCallback("onFailed", exception.getMessage(), jsCallback);
            }
        });
    }

    @UniJSMethod()
    public void sendVideoIntercomCallSignal(JSONObject talkCallInfo, String rtcInfo, final UniJSCallback jsCallback) {
        //发送调度员给门口机发送指令信息,接听或挂断,注意要先初始化sdk
        TalkCallInfo callInfo = JSON.toJavaObject(talkCallInfo, TalkCallInfo.class); //对讲信息
        // talkCallInfo was converted by fastjson, matching the script object's keys to
        // TalkCallInfo properties by name, while rtcInfo goes on as the raw string.
        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(callInfo, rtcInfo, new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                CallbackUtil.onCallback("onSuccess", null, jsCallback);
            }

            @Override
            public void onFailed(Exception exception) {
                CallbackUtil.onCallback("onFailed", exception.getMessage(), jsCallback);
            }
        });
    }

    /**
     * Lets scripts check whether an init call completed; the flag comes from the SDK, not from
     * this module.
     */
    @UniJSMethod(uiThread = false)
    public boolean isInitSuccess() { //判断是否初始化成功

        return CloudOpenSDK.getInstance().isInitSuccess();
    }

    @UniJSMethod(uiThread = false)
    public String getVersion() { //获取SDK的版本

        return CloudOpenSDK.getInstance().getVersion();
    }

    /**
     * Maps the script's integer code to a PTZCommand, for example 8 gives ZOOMIN and 11 gives
     * FAR_FOCUS; 0 and every value outside 1 to 11, such as -1 or 12, fall through to UP.
     */
    private PTZCommand convertToPTZCommand(int command) {
        // 0 - 上 1 - 下 2 - 左 3 - 右 4 - 左上 5 - 左下 6 - 右上 7 - 右下 8 - 放大 9 - 缩小 10 - 近焦距 11 - 远焦距  默认上
        PTZCommand ptzCommand;
        if (command == 1) {
            ptzCommand = PTZCommand.DOWN;
        } else if (command == 2) {
            ptzCommand = PTZCommand.LEFT;
        } else if (command == 3) {
            ptzCommand = PTZCommand.RIGHT;
        } else if (command == 4) {
            ptzCommand = PTZCommand.LEFT_UP;
        } else if (command == 5) {
            ptzCommand = PTZCommand.LEFT_DOWN;
        } else if (command == 6) {
            ptzCommand = PTZCommand.RIGHT_UP;
        } else if (command == 7) {
            ptzCommand = PTZCommand.RIGHT_DOWN;
        } else if (command == 8) {
            ptzCommand = PTZCommand.ZOOMIN;
        } else if (command == 9) {
            ptzCommand = PTZCommand.ZOOMOUT;
        } else if (command == 10) {
            ptzCommand = PTZCommand.NEAR_FOCUS;
        } else if (command == 11) {
            ptzCommand = PTZCommand.FAR_FOCUS;
        } else {
            ptzCommand = PTZCommand.UP;
        }
        return ptzCommand;
    }

    /**
     * The match ignores case, so start and Start both give START; null and any other text, such as
     * stop, give STOP.
     */
    private PTZAction convertToPTZAction(String action) {
        PTZAction ptzAction;
        if ("START".equalsIgnoreCase(action)) {
            ptzAction = PTZAction.START;
        } else {
            ptzAction = PTZAction.STOP;
        }
        return ptzAction;
    }


}
