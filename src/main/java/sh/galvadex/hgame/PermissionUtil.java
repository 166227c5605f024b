/*
 * Checks, explains and requests single runtime permissions for the game, and reports each answer
 * back to it through nativeMsgCallback.
 */
package sh.galvadex.hgame;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions asked for by the game. The result of a request goes back to the game as
 * nativeMsgCallback("requestPermissionResult", permission, "True"/"False").
 */
public class PermissionUtil {
    /**
     * Results that carry any other request code belong to other requests and are ignored.
     */
    public static final int REQUEST_CODE = 0x6761;

    public static boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void requestPermission(Activity activity, String permission) {
        // Asks for one permission per call; the answer arrives later through the activity's
        // onRequestPermissionsResult, not from this call.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Stops at the shorter array. A request cancelled with empty arrays sends no callback,
        // while one granted permission sends ("requestPermissionResult", permission, "True").
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            IJavaInterface.nativeMsgCallback("requestPermissionResult", permissions[i], granted ? "True" : "False");
        }
    }
}
