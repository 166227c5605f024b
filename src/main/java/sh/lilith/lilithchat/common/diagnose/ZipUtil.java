/*
 * Extracts a zip archive into a directory, entry by entry. Directory entries become folders. File
 * entries are streamed to disk, with their parent folders created first and any existing file
 * overwritten. A file entry whose resolved path lands outside the output directory is skipped.
 */
package sh.lilith.lilithchat.common.diagnose;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    public static void unzip(String zipFile, String outputDir) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry entry;
        while ((entry = zipInputStream.getNextEntry()) != null) {
            String zipName = entry.getName();
            if (entry.isDirectory()) {
                // Directory entry names end in a separator, so "res/" becomes "res".
                String dirName = zipName.substring(0, zipName.length() - 1);
                File folder = new File(outputDir + File.separator + dirName);
                folder.mkdirs();
            } else {
                Log.e("ZIP", outputDir + File.separator + zipName);
                File file = new File(outputDir + File.separator + zipName);
                // skip entries that would be written outside the output directory
                if (!file.getCanonicalPath().startsWith(new File(outputDir).getCanonicalPath() + File.separator)) {
                    continue;
                }
                // The file is created only when it is missing. An existing file is still
                // overwritten, because FileOutputStream truncates it.
                if (!file.exists()) {
                    Log.e("ZIP", "Create the file:" + outputDir + File.separator + zipName);
                    // 创建父目录
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                int size;
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the current entry, not the whole archive, so each
                // file receives only its own bytes.
                while ((size = zipInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, size);
                    fileOutputStream.flush();
                }
                fileOutputStream.close();
            }

        }
        // Reached once getNextEntry returns null after the last entry.
        zipInputStream.close();
    }

}
