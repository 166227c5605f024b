/*
 * Checks that ToastHelper.showToast works from a worker thread. The worker runs and returns, the
 * main looper is idled so work posted to it runs, and then the latest toast's text view must hold
 * the message.
 */
package sh.lilith.lilithchat.common.diagnose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sh.lilith.lilithchat.jni.LilithChatInternal;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    @Test
    public void showsAToastFromABackgroundThread() throws Exception {
        LilithChatInternal.init(RuntimeEnvironment.getApplication());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToast("sent");
            }
        });
        worker.start();
        // join waits at most 5 seconds. The toast is checked only after the main looper is idled
        // below.
        worker.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sent", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
