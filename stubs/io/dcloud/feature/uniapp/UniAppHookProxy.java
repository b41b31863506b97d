package io.dcloud.feature.uniapp;

import android.app.Application;

/**
 * Stand-in for the uni-app engine: the hook the engine calls when the app process starts.
 */
public interface UniAppHookProxy {

    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
