/*
 * Reads React bridge maps. Every getter goes through has, so a null map, a missing key or an
 * explicit null all give the default.
 */
package sh.lilith.lilithchat.react.util;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/**
 * Reads bridge maps: a missing or null key reads as 0, false or null (or the given default).
 */
public class ReactMapUtil {

    public static WritableMap createMap() {
        return WritableMapFactory.createMap();
    }

    private static boolean has(ReadableMap map, String key) {
        return map != null && map.hasKey(key) && !map.isNull(key);
    }

    public static int getInt(ReadableMap map, String key) {
        return optInt(map, key, 0);
    }

    /**
     * Numbers are read as double and cast, so 3.9 reads as 3; a double beyond int range clamps to
     * Integer.MAX_VALUE or MIN_VALUE.
     */
    public static int optInt(ReadableMap map, String key, int def) {
        return has(map, key) ? (int) map.getDouble(key) : def;
    }

    public static long getLong(ReadableMap map, String key) {
        return has(map, key) ? (long) map.getDouble(key) : 0;
    }

    public static String getString(ReadableMap map, String key) {
        return optString(map, key, null);
    }

    public static String optString(ReadableMap map, String key, String def) {
        return has(map, key) ? map.getString(key) : def;
    }

    public static boolean getBoolean(ReadableMap map, String key) {
        // The short-circuit means getBoolean is never called on a missing or null key.
        return has(map, key) && map.getBoolean(key);
    }
}
