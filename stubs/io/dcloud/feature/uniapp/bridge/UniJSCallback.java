package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app engine's script callback: invoke answers once, invokeAndKeepAlive may
 * be called again and again.
 */
public interface UniJSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
