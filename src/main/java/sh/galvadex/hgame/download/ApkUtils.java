/*
 * Starts an APK download in DownloadService and builds the intent that opens a downloaded APK in
 * the system package installer. The choice between a content URI and a file URI depends on the
 * Android version.
 */
package sh.galvadex.hgame.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

public class ApkUtils {

    public static void goToDownload(Context context,String url) {
        Log.d("ApkUtils", "start download :"+url);
        Intent downloadIntent = new Intent(context.getApplicationContext(), DownloadService.class);
        // The key "url" must match the extra that DownloadService reads in onHandleIntent.
        downloadIntent.putExtra("url", url);
        context.startService(downloadIntent);
    }

    public static void installAPk(Context context, File file) {
        Log.d("ApkUtils", "start install apk");
        context.startActivity(getApkInStallIntent(context, file));
    }

    public static Intent getApkInStallIntent(Context context,File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because installAPk is also called from DownloadService, which is
        // not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 24 and later a FileProvider content URI is used, with read access granted to the
        // installer; the authority must match a provider declared by the app.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri contentUri;
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            contentUri = FileProvider.getUriForFile(context
                    , context.getPackageName() + ".update.provider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(getApkUri(file), "application/vnd.android.package-archive");
        }
        return intent;
    }

    private static Uri getApkUri(File apkFile) {
        Log.d("UpdateChecker",apkFile.toString());
        // Before API 24 the installer reads the file path itself, so the file is made readable by
        // everyone.
        apkFile.setReadable(true, false);

        Uri uri = Uri.fromFile(apkFile);
        Log.d("UpdateChecker",uri.toString());
        return uri;
    }

}
