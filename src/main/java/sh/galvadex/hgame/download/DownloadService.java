/*
 * Downloads one APK per intent on the IntentService worker thread and saves it in the StorageUtils
 * cache directory. Progress is shown through a NotificationHelper as a whole percentage. Above
 * Android P the finished file goes to the notification. On P and earlier the installer opens at
 * once through ApkUtils and the notification is cancelled. Any exception switches the notification
 * to its error state, and both streams are closed in finally.
 */
package sh.galvadex.hgame.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";

    private static final int BUFFER_SIZE = 10 * 1024;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationHelper notificationHelper = new NotificationHelper(this);
        String url = intent.getStringExtra("url");
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            final HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(100 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The body is saved as the APK byte for byte, so it must not come compressed.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            // getContentLength gives -1 when the server sends no length, and the sumLength > 0
            // check then keeps progress at 0.
            long sumLength = conn.getContentLength();
            long downloadedLength = 0;
            inputStream = conn.getInputStream();
            File cacheDir = StorageUtils.getCacheDirectory(this);
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            File file = new File(cacheDir, fileName);
            outputStream = new FileOutputStream(file);
            byte[] buf = new byte[BUFFER_SIZE];
            int len = 0;
            int prevProgress = 0;
            while ((len = inputStream.read(buf)) != -1) {
                downloadedLength += len;
                outputStream.write(buf, 0, len);
                // Multiplying before dividing keeps the percentage exact in long arithmetic:
                // 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25.
                int progress = sumLength > 0 ? (int) (downloadedLength * 100 / sumLength) : 0;
                // Only a change in the percentage posts an update. A 20 MB file read in 10 KB
                // chunks takes about 2,000 reads but posts about 100 updates.
                if (progress != prevProgress) {//progress has changed
                    notificationHelper.updateProgress(progress);
                }
                prevProgress = progress;

            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                notificationHelper.updateFinish(this, file);
            } else {
                ApkUtils.installAPk(this, file);
                notificationHelper.cancel();
            }
        } catch (Exception e) {
            notificationHelper.updateError();
            Log.e(TAG, "download apk file error:" + e.getMessage());
        } finally {
            // Close errors are ignored so that a failing output close does not prevent the input
            // stream from being closed.
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }

        }


    }
}
