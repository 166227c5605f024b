// Stand-in for ActiveAndroid (not served): whether the database is open, and each model's table.
package com.activeandroid;

import java.util.HashMap;
import java.util.Map;

public final class Cache {
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<Class<?>, TableInfo>();
    private static volatile boolean sInitialized;

    private Cache() {
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    static void setInitialized(boolean initialized) {
        sInitialized = initialized;
    }

    /**
     * This builds info for any model class on first use; ActiveAndroid knows only the models it
     * registered.
     */
    static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTables.put(type, info);
        }
        return info;
    }
}
