/*
 * Tests ImageFileHelpler and UniSDK's image sharing under Robolectric on a 400x300 dp mdpi screen.
 * Before each test a 1600x1200 PNG is written to the cache dir. FileProviderRoots.forget runs
 * first so the provider finds its roots under this test's fresh folders.
 */
package com.galnotra.uni.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;

import com.galnotra.uni.sdk.UniSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h300dp-mdpi")
public class ImageFileHelplerTest {
    private Activity activity;
    private File image;

    @Before
    public void setUp() throws Exception {
        FileProviderRoots.forget();
        UniSDK.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
        UniSDK.getInstance().onApplicationCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shareImageToThirdOpensTheChooserWithAProviderUri() {
        UniSDK.getInstance().shareImageToThird(activity, image.getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The cache path segment comes from the provider's root for getCacheDir, and the file name
        // is kept.
        assertEquals("content://com.galvadex.hgame.gp.uni.sdk.provider/cache/shot.png", uri.toString());
    }

    @Test
    public void pickedImageIsScaledToTheScreenOrTheAskedSize() {
        ImageFileHelpler.startImagePicker(activity, 7);
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // On this mdpi screen, 400x300 dp is 400x300 px.
        Bitmap screen = ImageFileHelpler.handleImagePickResult(activity, new Intent().setData(Uri.fromFile(image)));
        assertEquals(800, screen.getWidth());
        Uri content = Uri.parse("content://com.galvadex.hgame.gp.uni.sdk.provider/cache/shot.png");
        // A file URI and a content URI for the same file both come back 800 px wide.
        assertEquals(800, ImageFileHelpler.handleImagePickResult(activity, new Intent().setData(content)).getWidth());
        Bitmap asked = ImageFileHelpler.handleImagePickResult(activity,
                new Intent().putExtra("data", Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888)), 100, 100);
        // Asked for 100x100, the 1600x1200 bitmap from the data extra comes back as 200x150,
        // keeping the 4:3 ratio.
        assertEquals(200, asked.getWidth());
        assertEquals(150, asked.getHeight());
    }

    @Test
    public void sizeScaleAndCompressHelpersWorkOnAFile() {
        assertEquals(new Point(1600, 1200), ImageFileHelpler.getBitmapFileSize(image.getPath()));
        // Each width here is 1600 halved a whole number of times: 400x300 keeps both sides at
        // least 300 for a 300x300 request. A zero bound gives null instead of a bitmap.
        assertEquals(400, ImageFileHelpler.getScaledBitmapSafely(image.getPath(), 300, 300).getWidth());
        assertNull(ImageFileHelpler.getScaledBitmapSafely(image.getPath(), 0, 300));
        // Compressing an 8x8 bitmap at quality 80 still yields bytes.
        assertTrue(ImageFileHelpler.bmpToByteArray(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 80, true).length > 0);
    }
}
