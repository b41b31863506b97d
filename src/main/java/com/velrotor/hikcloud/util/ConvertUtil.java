package com.velrotor.hikcloud.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns the SDK's images into text that crosses the script bridge.
 */
public class ConvertUtil {

    /** The bitmap as PNG in Base64 without line breaks, or null for no bitmap. */
    public static String convertBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the encoder ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the text on one line, so it can sit in a JSON string as is.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
