/*
 * Sets up the image disk cache and memory cache on a background executor and serves image loads
 * from the memory cache. init must run first. Its task builds the disk cache, wakes any threads
 * waiting on lock, and then builds the memory cache on top of the same executor and disk cache.
 * Until that task finishes, getMemoryCache returns null and loadImage cannot be used.
 */
package sh.lilith.lilithchat.common.image;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import sh.lilith.lilithchat.lib.cache.DiskCacheWrapper;
import sh.lilith.lilithchat.lib.cache.image.ImageLoader;
import sh.lilith.lilithchat.lib.concurrent.PriorityThreadFactory;
import sh.lilith.lilithchat.lib.log.Logger;

public class ImageCache
{

    private static ImageLoader memoryCache;
    private static ExecutorService executor;
    private static DiskCacheWrapper diskCache;

    public static final Object lock = new Object();
    
    public static void init(final Context context) {
        // With an unbounded queue, tasks wait behind the single core thread instead of starting
        // threads up to the maximum of three.
        executor = new ThreadPoolExecutor(1, 3, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory(1));
        executor.execute(new Runnable() {
            
            @Override
            public void run() {
                
                // Pick the cache directory
                File cacheDir;
                File sdcard = context.getExternalFilesDir(null);
                // External app storage is used only when it exists and is mounted; otherwise the
                // cache goes to internal files.
                if (sdcard != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    cacheDir = new File(sdcard.getAbsolutePath() + "/cache/image");
                } else {
                    cacheDir = new File(context.getFilesDir().getAbsolutePath() + "/cache/image");
                }
                cacheDir.mkdirs();
                
                // Create disk cache and wake up threads waiting for it
                synchronized (lock) {
                    // The disk cache is limited to 300 MB.
                    diskCache = new DiskCacheWrapper(cacheDir, 300*1024*1024);
                    lock.notifyAll();
                }                
                Logger.log(">>>>> DiskCacheWrapper created!");
                
                // Create memory cache
                int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
                // The memory budget is 30% of the per-app memory class. For example, a memory
                // class of 64 MB gives about 20 MB.
                int maxMemory = (int) (1024 * 1024 * memClass * 0.3f);
                // The image loader runs its work on the same executor and reads from the disk
                // cache created above.
                memoryCache = new ImageLoader(executor, diskCache, maxMemory);
                
            }
        });
    }

    public static ImageLoader getMemoryCache() {
        return memoryCache;
    }

    public static void loadImage(final ImageView view, final String url) {
        // The false argument is passed through to display unchanged.
        memoryCache.display(view, url, false);
    }
}
