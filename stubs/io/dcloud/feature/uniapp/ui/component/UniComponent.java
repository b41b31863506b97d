package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

/**
 * Stand-in for the uni-app engine's component base: its host view is made once, by
 * initComponentHostView with the instance's Context.
 */
public abstract class UniComponent<T extends View> {

    private final UniSDKInstance mInstance;
    private T mHost;

    /**
     * Ignores parent and data here, unlike the engine.
     */
    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        mInstance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    public T getHostView() {
        if (mHost == null) {
            mHost = initComponentHostView(mInstance.getContext());
        }
        return mHost;
    }

    public void onActivityDestroy() {
    }
}
