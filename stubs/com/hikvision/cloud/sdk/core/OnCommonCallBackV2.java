package com.hikvision.cloud.sdk.core;

/**
 * Stand-in for the cloud SDK's result callback that carries a value.
 */
public interface OnCommonCallBackV2<T> {

    void onSuccess(T result);

    void onFailed(Exception exception);
}
