package sh.galvadex.hgame.download;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * The app's external cache folder, or its internal one while no external storage is mounted;
     * res/xml/update_apk_file_path covers both.
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
