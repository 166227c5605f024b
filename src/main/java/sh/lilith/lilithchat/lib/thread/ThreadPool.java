package sh.lilith.lilithchat.lib.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sh.lilith.lilithchat.lib.concurrent.PriorityThreadFactory;

/**
 * The chat SDK's shared threads: a pool for work that may run side by side, one low-priority
 * thread that runs background writes in order, and the main thread.
 */
public class ThreadPool {
    private static final ExecutorService sPool = Executors.newCachedThreadPool();
    private static final ExecutorService sBackground =
            Executors.newSingleThreadExecutor(new PriorityThreadFactory(Thread.MIN_PRIORITY));
    private static Handler sMainHandler;

    public static void execute(Runnable runnable) {
        sPool.execute(runnable);
    }

    public static void executeInBackground(Runnable runnable) {
        sBackground.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        synchronized (ThreadPool.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(runnable);
    }
}
