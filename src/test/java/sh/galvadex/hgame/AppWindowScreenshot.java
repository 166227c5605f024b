package sh.galvadex.hgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the game app and writes a screenshot of its window to target/app-window.png. Not part of
 * the suite (its name does not end in Test; real drawing needs its own sandbox, and libgame loads
 * into one class loader per JVM): mvn -q test -Dtest=AppWindowScreenshot
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppWindowScreenshot {

    @Test
    public void writesTheWindow() throws Exception {
        View window = GameApp.start().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target", "app-window.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
