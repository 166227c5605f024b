/*
 * Returns the private shared-preferences file that the SDK keeps its settings in, opened through
 * the given context.
 */
package sh.lilith.lilithchat.common.diagnose;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPrefs {
    public static SharedPreferences getSdkPrefs(Context context) {
        return context.getSharedPreferences("lilithchat_sdk.prefs", Context.MODE_PRIVATE);
    }
}
