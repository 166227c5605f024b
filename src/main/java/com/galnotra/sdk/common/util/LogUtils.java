/*
 * Passes a warning, its message and its throwable to the Android log.
 */
package com.galnotra.sdk.common.util;

import android.util.Log;

public class LogUtils {

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
