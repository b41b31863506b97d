package io.dcloud.feature.uniapp;

import android.content.Context;

/**
 * Stand-in for the uni-app engine's page instance: carries the Context that modules and
 * components see.
 */
public class UniSDKInstance {

    private final Context mContext;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
