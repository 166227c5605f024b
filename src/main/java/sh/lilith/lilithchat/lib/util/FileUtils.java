package sh.lilith.lilithchat.lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A new, empty file for a captured or cropped image. The ".imgcap" suffix marks it as a
     * temporary file that may be deleted once it has been uploaded. External app storage is used
     * when mounted, internal files otherwise. Returns null when no file can be created.
     */
    public static String newImageFilePath(Context context) {
        File base = isExternalStorageMounted() ? context.getExternalFilesDir(null) : null;
        File dir = new File(base != null ? base : context.getFilesDir(), "images");
        dir.mkdirs();
        try {
            return File.createTempFile("img", ".imgcap", dir).getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
