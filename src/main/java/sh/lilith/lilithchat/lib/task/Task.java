/*
 * Each subscribe starts the work again. A plain task runs its source once on ThreadPool, and
 * anything thrown goes to the error handler. A zipped task starts every inner task with a shared
 * results array and counter, and it emits the array only if every inner task emits. Failures from
 * all inner tasks go through one wrapper, so only the first one reaches the caller's handler or
 * the log.
 */
package sh.lilith.lilithchat.lib.task;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import sh.lilith.lilithchat.lib.log.Logger;
import sh.lilith.lilithchat.lib.thread.ThreadPool;

/**
 * A piece of work that emits one result. Nothing runs until then or subscribe; the work runs on
 * ThreadPool and the mapper is called on the thread that emits.
 */
public class Task<T> {
    private final TaskSource<T> source;
    private final Task<?>[] zipped;

    private Task(TaskSource<T> source, Task<?>[] zipped) {
        this.source = source;
        this.zipped = zipped;
    }

    public static <T> Task<T> create(TaskSource<T> source) {
        return new Task<T>(source, null);
    }

    /**
     * Runs every task side by side and emits their results once all have emitted, each at its
     * task's index.
     */
    public static Task<Object[]> zip(Task<?>... tasks) {
        return new Task<Object[]>(null, tasks);
    }

    public void then(ResultMapper<T> mapper) {
        subscribe(mapper, null);
    }

    public void subscribe(final ResultMapper<T> mapper, final ErrorHandler errorHandler) {
        final AtomicBoolean failed = new AtomicBoolean();
        start(new Emitter<T>() {
            @Override
            public void emit(T value) {
                mapper.map(value);
            }
        }, new ErrorHandler() {
            @Override
            public Object onError(Object errcode) {
                // compareAndSet lets only the first failure through, even when several zipped
                // tasks fail on different threads.
                if (failed.compareAndSet(false, true)) {
                    if (errorHandler != null) {
                        return errorHandler.onError(errcode);
                    }
                    Logger.d("task failed: " + errcode);
                }
                return null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void start(final Emitter<T> emitter, final ErrorHandler onError) {
        if (zipped != null) {
            final Object[] results = new Object[zipped.length];
            // If zip is given no tasks, the counter starts at zero and nothing lowers it, so the
            // task never emits.
            final AtomicInteger left = new AtomicInteger(zipped.length);
            for (int i = 0; i < zipped.length; i++) {
                final int index = i;
                ((Task<Object>) zipped[i]).start(new Emitter<Object>() {
                    @Override
                    public void emit(Object value) {
                        results[index] = value;
                        // With three tasks the counter goes 3, 2, 1, 0, and only the emit that
                        // brings it to 0 passes the array on.
                        if (left.decrementAndGet() == 0) {
                            emitter.emit((T) results);
                        }
                    }
                }, onError);
            }
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Throwable is caught so that errors as well as exceptions reach the handler.
                    source.run(emitter);
                } catch (Throwable e) {
                    onError.onError(e);
                }
            }
        });
    }
}
