/*
 * Stores each key's bytes in a file under dir named SignUtil.sign(key), and uses file modification
 * times as the order of recent use: get touches a file before reading it, and put writes and then
 * trims. Trimming adds up the sizes of every file in dir, not only those this class wrote. The
 * public methods are synchronized on the instance, so a get and a put on one cache never overlap.
 */
package sh.lilith.lilithchat.lib.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

import sh.lilith.lilithchat.lib.util.SignUtil;

/**
 * Bytes kept in files under one folder, one file per key. When the files pass maxBytes the least
 * recently used ones are deleted.
 */
public class DiskCacheWrapper {
    private final File dir;
    private final long maxBytes;

    public DiskCacheWrapper(File dir, long maxBytes) {
        this.dir = dir;
        this.maxBytes = maxBytes;
    }

    private File file(String key) {
        return new File(dir, SignUtil.sign(key));
    }

    /** The bytes stored under key, or null. */
    public synchronized byte[] get(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        // Touching the file marks it as recently used, so trim deletes it after files that have
        // not been read since.
        f.setLastModified(System.currentTimeMillis());
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized void put(String key, byte[] data) {
        // Makes the folder on the first put; if the folder can't be made, opening the file throws
        // and the write is only logged.
        dir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
        // Trim runs even when the write failed.
        trim();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletes the oldest files first. Example: with maxBytes 100 and files of 60 (oldest), 50
        // and 30 bytes, the total is 140; deleting the 60-byte file leaves 80, so the loop stops.
        for (int i = 0; total > maxBytes && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
