package com.velrotor.hikcloud.util;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * Answers scripts with one JSON object: the tag under "type" and the payload under "data".
 */
public class CallbackUtil {

    /** Answers once; nothing happens without a callback. */
    public static void onCallback(String type, Object data, UniJSCallback callback) {
        // Answers once with invoke; an event that must reach the same script function again goes
        // through onKeepAliveCallback.
        if (callback != null) {
            callback.invoke(toResult(type, data));
        }
    }

    /** Sends an event that the script may receive again; nothing happens without a callback. */
    public static void onKeepAliveCallback(String type, Object data, UniJSCallback callback) {
        if (callback != null) {
            // Keeps the script function registered, so later events from the same listener reach
            // it too.
            callback.invokeAndKeepAlive(toResult(type, data));
        }
    }

    /**
     * Every answer from this class has this shape, with both keys set.
     */
    private static JSONObject toResult(String type, Object data) {
        JSONObject result = new JSONObject();
        result.put("type", type);
        result.put("data", data);
        return result;
    }
}
