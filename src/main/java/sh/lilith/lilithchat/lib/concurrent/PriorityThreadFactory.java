/*
 * ThreadPool uses this factory with Thread.MIN_PRIORITY; daemon threads don't keep the process
 * from exiting.
 */
package sh.lilith.lilithchat.lib.concurrent;

import java.util.concurrent.ThreadFactory;

/**
 * Makes daemon threads that run at the given priority.
 */
public class PriorityThreadFactory implements ThreadFactory {
    private final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        // setPriority throws IllegalArgumentException for values outside 1 to 10.
        thread.setPriority(priority);
        return thread;
    }
}
