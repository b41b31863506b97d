package com.velrotor.hikcloud.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions that the SDK's features need: the microphone for voice talk and
 * storage for local records.
 */
public class PermissionUtil {

    /**
     * Only results with this code are handled; results with other codes belong to other requests.
     */
    private static final int REQUEST_CODE = 0x4843;
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static PermissionUtil instance;

    /**
     * Only one request is tracked. A second request made before the result arrives replaces this
     * listener, and the first listener never completes.
     */
    private OnPermissionListener mPendingListener;

    public interface OnPermissionListener {
        void onCompleted(boolean allGranted, String deniedPermissions);
    }

    private PermissionUtil() {
    }

    /**
     * Synchronized so that concurrent first calls share one instance and so one pending listener.
     */
    public static synchronized PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    /** Requests what is not granted yet; completes at once when nothing is missing. */
    public void requestPermissions(Activity activity, OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // An empty string, not null, means nothing was denied.
            listener.onCompleted(true, "");
            return;
        }
        mPendingListener = listener;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Completes the pending request with the denied names joined by ","; other codes are ignored. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mPendingListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // grantResults pairs with permissions index by index.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        OnPermissionListener listener = mPendingListener;
        // Cleared before the call, so a repeated result is ignored and the listener can start a
        // new request.
        mPendingListener = null;
        listener.onCompleted(denied.isEmpty(), String.join(",", denied));
    }
}
