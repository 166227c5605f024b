/*
 * Serves one blank 40×20 PNG from a local HTTP server for every path and loads it twice through
 * the image cache: into an ImageView, and into a RemoteImageSpan capped at height 10. The loads
 * finish off the test thread, so each check polls while idling the main looper so that posted work
 * runs. The span check confirms that the image is scaled down to fit the cap.
 */
package sh.lilith.lilithchat.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sh.lilith.lilithchat.common.ui.RemoteImageSpan;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    private HttpServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // TYPE_INT_RGB starts all black; only the 40 by 20 size matters to the checks.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Every path gets this same body, so a.png and b.png both load the one image.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Sleeps 50 ms and then idles the main looper, for up to 400 rounds (about 20 seconds), and
     * fails if the check is still false.
     */
    private static void idleUntil(Check check) throws InterruptedException {
        for (int i = 0; i < 400 && !check.done(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(check.done());
    }

    private interface Check {
        boolean done();
    }

    @Test
    public void loadsIntoAnImageViewAndIntoARemoteImageSpan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The memory cache is not ready right after init, so the test waits for getMemoryCache to
        // be non-null before loading.
        ImageCache.init(app);
        idleUntil(new Check() {
            public boolean done() {
                return ImageCache.getMemoryCache() != null;
            }
        });

        final ImageView view = new ImageView(app);
        ImageCache.loadImage(view, baseUrl + "a.png");
        idleUntil(new Check() {
            public boolean done() {
                return view.getDrawable() != null;
            }
        });
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        TextView text = new TextView(app);
        final RemoteImageSpan span = new RemoteImageSpan(text, app, android.R.drawable.btn_star,
                DynamicDrawableSpan.ALIGN_BOTTOM, baseUrl + "b.png");
        span.setMaxHeight(10);
        SpannableString s = new SpannableString("x");
        s.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(s);
        span.getDrawable();
        idleUntil(new Check() {
            public boolean done() {
                return span.getDrawable() instanceof BitmapDrawable;
            }
        });
        Drawable shown = span.getDrawable();
        assertNotNull(shown);
        // Scaling 40×20 to the maximum height of 10 uses the factor 10/20 = 0.5, giving bounds of
        // 20 by 10.
        assertEquals(20, shown.getBounds().width());
        assertEquals(10, shown.getBounds().height());
    }
}
