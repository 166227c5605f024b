/*
 * Converts dp to whole pixels and tells whether an intent would resolve to any activity.
 */
package sh.lilith.lilithchat.lib.util;

import android.content.Context;
import android.content.Intent;

public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Rounds rather than truncates: 1.5 dp at density 3 gives 4.5, which becomes 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Whether some activity can handle the intent. */
    public static boolean canHandleIntent(Context context, Intent intent) {
        // Returns false when no installed activity matches, so a caller can check before starting
        // the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
