/*
 * Shows one APK download notification and changes it in place. updateProgress draws the bar while
 * the download runs; afterwards updateFinish turns it into a tap-to-install entry or updateError
 * into a failure entry, and cancel removes it. All updates share one builder, so settings from an
 * earlier call stay unless a later call overrides them.
 */
package sh.galvadex.hgame.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galvadex.hgame.gp.R;

import java.io.File;

/**
 * The one notification of an APK download: progress, then finished (tap to install) or failed.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "download_channel";
    /**
     * A fixed id means each notify call replaces the one notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x6170;

    private final Context mContext;
    private final NotificationManager mManager;
    private final NotificationCompat.Builder mBuilder;

    public NotificationHelper(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; low importance shows the notification without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.hgame_download_channel), NotificationManager.IMPORTANCE_LOW));
        }
        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.hgame_download_title))
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        mContext = context;
    }

    public void updateProgress(int percent) {
        // The bar's maximum is 100, so a percent of 42 fills 42 of 100 and the text reads "42%".
        mBuilder.setProgress(100, percent, false).setContentText(percent + "%");
        mManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    public void updateFinish(Context context, File apk) {
        // Tapping the finished notification starts the intent that ApkUtils.getApkInStallIntent
        // builds for this file.
        PendingIntent install = PendingIntent.getActivity(context, 0, ApkUtils.getApkInStallIntent(context, apk), 0);
        // A zero maximum and progress remove the bar. Turning off ongoing and turning on
        // auto-cancel let the user dismiss it, and a tap clears it.
        mBuilder.setProgress(0, 0, false).setOngoing(false).setAutoCancel(true)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(context.getString(R.string.hgame_download_finished_title))
                .setContentText(context.getString(R.string.hgame_download_finished))
                .setContentIntent(install);
        mManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    public void updateError() {
        mBuilder.setProgress(0, 0, false).setOngoing(false).setAutoCancel(true)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(mContext.getString(R.string.hgame_download_failed_title))
                .setContentText(mContext.getString(R.string.hgame_download_failed));
        mManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    public void cancel() {
        mManager.cancel(NOTIFICATION_ID);
    }
}
