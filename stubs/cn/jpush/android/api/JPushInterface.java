package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the JPush push client (not served by Maven Central). init registers this device:
 * it gets a registration id, kept in the app's preferences. Pushes are shown by JCommonService
 * with the builder kept here.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean sDebugMode;
    private static CustomPushNotificationBuilder sBuilder;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        if (sDebugMode) {
            Log.d(TAG, "registered: " + getRegistrationID(context));
        }
    }

    public static void setDefaultPushNotificationBuilder(CustomPushNotificationBuilder builder) {
        sBuilder = builder;
    }

    public static CustomPushNotificationBuilder getDefaultPushNotificationBuilder() {
        return sBuilder;
    }

    /**
     * null until init has registered the device.
     */
    public static String getRegistrationID(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, null);
    }
}
