/*
 * Runs the update download end to end against a local HTTP server. ApkUtils.goToDownload records a
 * service start, and the test builds DownloadService from that intent and calls onHandleIntent
 * directly. It then inspects the single notification left behind. The server serves a 25,000-byte
 * body only at /game.apk, gzip-compressed when the request accepts gzip, and answers 404 to every
 * other path. One test checks the saved file, the finish text and the install intent; the other
 * checks the failure notification.
 */
package sh.galvadex.hgame.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galvadex.hgame.gp.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * setUp fills every byte with 7, so the file read back can be compared byte for byte.
     */
    private final byte[] apk = new byte[25_000];
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the system pick a free port, which download() reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/game.apk");
            // Like a web server, it compresses the body for a client that accepts gzip.
            boolean gzip = found && String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
            if (gzip) exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // A length of 0 selects chunked transfer, which gzip needs because the compressed size
            // isn't known in advance. A length of -1 sends no body, for the 404. Otherwise the
            // exact 25,000 bytes are announced.
            exchange.sendResponseHeaders(found ? 200 : 404, gzip ? 0 : found ? apk.length : -1);
            // Closing the GZIP stream writes its trailer and closes the response body, which ends
            // the exchange.
            try (OutputStream out = gzip ? new GZIPOutputStream(exchange.getResponseBody()) : exchange.getResponseBody()) {
                if (found) out.write(apk);
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Notification download(String path) {
        ApkUtils.goToDownload(app, "http://127.0.0.1:" + server.getAddress().getPort() + path);
        Intent started = shadowOf(app).getNextStartedService();
        // onHandleIntent runs on the test thread, so the download has finished when it returns and
        // no worker needs to be awaited.
        Robolectric.buildIntentService(DownloadService.class, started).create().get().onHandleIntent(started);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Once the service returns, exactly one notification may be showing, and get(0) picks that
        // finished or failed one.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void downloadsTheApkAndOffersItsInstall() throws Exception {
        Notification done = download("/game.apk");
        // The file takes the last segment of the url path as its name and lives in StorageUtils'
        // cache directory.
        File file = new File(StorageUtils.getCacheDirectory(app), "game.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(app.getString(R.string.hgame_download_finished), shadowOf(done).getContentText());
        assertEquals("Update downloaded", shadowOf(done).getContentTitle());
        // Tapping the notification installs the file through a content uri whose authority is the
        // package name plus ".update.provider".
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".update.provider", install.getData().getAuthority());
    }

    @Test
    public void aFailingUrlEndsInTheErrorNotification() {
        Notification failed = download("/missing.apk");
        assertEquals(app.getString(R.string.hgame_download_failed), shadowOf(failed).getContentText());
        assertEquals("Update download failed", shadowOf(failed).getContentTitle());
    }
}
