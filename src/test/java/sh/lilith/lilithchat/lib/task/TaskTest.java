package sh.lilith.lilithchat.lib.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private static Task<Object> emitting(final Object value, final long delayMs) {
        return Task.create(new Task2<Object>() {
            @Override
            public void run(Emitter<Object> emitter) {
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    return;
                }
                if (value instanceof RuntimeException) {
                    throw (RuntimeException) value;
                }
                emitter.emit(value);
            }
        });
    }

    @Test
    public void zipPutsEachResultAtItsTasksIndexAndReportsAFailureOnce() throws Exception {
        final BlockingQueue<Object> out = new ArrayBlockingQueue<>(4);
        Task.zip(emitting("slow", 200), emitting(null, 0), emitting(3, 50)).then(new ResultMapper<Object[]>() {
            @Override
            public Object[] map(Object[] value) {
                out.add(value);
                return null;
            }
        });
        assertArrayEquals(new Object[] { "slow", null, 3 }, (Object[]) out.poll(5, TimeUnit.SECONDS));

        Task.zip(emitting(new IllegalStateException("a"), 0), emitting(new IllegalStateException("b"), 0))
                .subscribe(new ResultMapper<Object[]>() {
                    @Override
                    public Object[] map(Object[] value) {
                        out.add("mapped");
                        return null;
                    }
                }, new ErrorHandler() {
                    @Override
                    public Object onError(Object errcode) {
                        out.add(errcode);
                        return null;
                    }
                });
        assertTrue(out.poll(5, TimeUnit.SECONDS) instanceof IllegalStateException);
        Thread.sleep(200);
        assertEquals(0, out.size());
    }
}
