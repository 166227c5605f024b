/*
 * Writes a blank bitmap of the requested width and height to the given file as a PNG, creating
 * parent folders first, so profile tests get a real image file with known dimensions.
 */
package sh.lilith.lilithchat;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures for the profile tests. */
public final class ProfileTestSupport {
    public static File picture(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }
}
