package sdk;

import android.util.Log;

/**
 * Crash-report breadcrumbs from the game. This build has no crash-report service, so they go to
 * the log.
 */
public class ICrashReporter {
    private static final String TAG = "ICrashReporter";

    public static void reportLog(String log) {
        Log.i(TAG, log);
    }
}
