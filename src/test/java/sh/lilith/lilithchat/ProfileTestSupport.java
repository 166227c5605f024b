package sh.lilith.lilithchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import chatserver.ChatServer;
import sh.lilith.lilithchat.account.Account;
import sh.lilith.lilithchat.activities.LilithChatActivity;
import sh.lilith.lilithchat.common.image.ImageCache;
import sh.lilith.lilithchat.core.SdkManager;

/** Starts the chat SDK the way the game does and waits for its asynchronous work. */
public final class ProfileTestSupport {
    public static LilithChatActivity open(ChatServer server, long uid) {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().open(app, new Account(uid, ""), server.address());
        Intent intent = shadowOf(app).getNextStartedActivity();
        LilithChatActivity activity = Robolectric.buildActivity(LilithChatActivity.class, intent).setup().get();
        waitFor(() -> ImageCache.getMemoryCache() != null);
        return activity;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static File picture(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }
}
