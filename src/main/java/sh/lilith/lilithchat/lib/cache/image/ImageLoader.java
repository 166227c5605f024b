package sh.lilith.lilithchat.lib.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sh.lilith.lilithchat.lib.cache.DiskCacheWrapper;
import sh.lilith.lilithchat.lib.http.HttpClient;
import sh.lilith.lilithchat.lib.image.loader.ImageLoadCallback;

/**
 * Bitmaps by URL: a memory cache of up to maxMemoryBytes over the disk cache, filled over HTTP.
 * Loading runs on the given executor; results arrive on the main thread.
 */
public class ImageLoader {
    /** The SDK's shared client, with the image downloads' longer timeouts. */
    private static final OkHttpClient HTTP = HttpClient.getInstance().newBuilder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    private final ExecutorService executor;
    private final DiskCacheWrapper diskCache;
    private final LruCache<String, Bitmap> memory;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(ExecutorService executor, DiskCacheWrapper diskCache, int maxMemoryBytes) {
        this.executor = executor;
        this.diskCache = diskCache;
        this.memory = new LruCache<String, Bitmap>(maxMemoryBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void put(String key, Bitmap bitmap) {
        memory.put(key, bitmap);
    }

    /**
     * Shows the image of url in view. A view reused for another url before the load ends keeps the
     * later one. Every caller passes false for the flag; its meaning is not shown.
     */
    public void display(final ImageView view, final String url, boolean flag) {
        view.setTag(url);
        Bitmap cached = url == null ? null : memory.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        loadImage(view.getContext(), url, new ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                if (bitmap != null && url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }

    /** Calls back on the main thread with the bitmap, or null if it could not be loaded. */
    public void loadImage(Context context, final String url, final ImageLoadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = url == null ? null : load(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        Bitmap bitmap = memory.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        byte[] data = diskCache.get(url);
        if (data == null) {
            data = download(url);
            if (data == null) {
                return null;
            }
            diskCache.put(url, data);
        }
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            memory.put(url, bitmap);
        }
        return bitmap;
    }

    private static byte[] download(String url) {
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
