package sh.galvadex.hgame.tools;

import android.content.Context;

/**
 * Looks resources up by type and name, for code that is shared between flavors and cannot import
 * one flavor's R class.
 */
public class AutoR {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * 0 when no resource of this type has the name.
     */
    public static int getResId(String type, String name) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }
}
