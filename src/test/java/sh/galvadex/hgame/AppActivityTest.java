/*
 * Starts AppActivity through GameApp and checks that startup wires the Platform singleton and the
 * yingyongbao UniSDK proxy, saving a window screenshot under native graphics. Also checks that new
 * intents are logged and permission results reach the game's callback.
 */
package sh.galvadex.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.galnotra.uni.sdk.UniSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import sh.galvadex.hgame.platform.Platform;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Looks only at fields declared on the object's own runtime class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The game app's start; with native graphics, writes target/app-window.png, a screenshot of its window. */
    @Test
    public void startsTheGameApp() throws Exception {
        AppActivity activity = GameApp.start();
        // Platform.getInstance must hold the very activity that was started.
        assertSame(activity, Platform.getInstance().getActivity());
        assertEquals("yingyongbao", UniSDK.getInstance().getType().getName());
        // The channel proxy opens its pay-message store when it sees the main activity's create.
        assertNotNull(field(field(UniSDK.getInstance(), "mProxy"), "mYYBPayMsgSQLiteHelper"));

        // The screenshot part runs only in NATIVE graphics mode; in other modes the test ends
        // after the wiring checks.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which exists because GameApp.start ran
        // setup().
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // Writes into target relative to the working directory, which must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "app-window.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void forwardsNewIntentsAndPermissionResults() throws Exception {
        AppActivity activity = GameApp.start();
        ShadowLog.clear();
        // The URI's query parameters are logged under tag hgame as a map, here from=push and id=3.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hgame://open?from=push&id=3")));
        assertTrue(ShadowLog.getLogsForTag("hgame").stream()
                .anyMatch(log -> log.msg.equals("intent params:{from=push, id=3}")));

        // A result for PermissionUtil.REQUEST_CODE reaches the game as requestPermissionResult
        // with the permission name and True for a granted entry.
        activity.onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("requestPermissionResult|android.permission.CAMERA|True||",
                GameApp.awaitCallback("requestPermissionResult"));
    }
}
