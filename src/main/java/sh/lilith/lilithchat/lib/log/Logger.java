package sh.lilith.lilithchat.lib.log;

import android.util.Log;

/**
 * The chat SDK's log. Messages with arguments are formatted with String.format.
 */
public class Logger {
    private static final String TAG = "LilithChat";

    public static void d(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
