/*
 * Shows short text messages in one shared toast with a custom layout. The toast is placed near the
 * bottom of the screen. A call from a background thread is posted to the main thread. The toast is
 * built lazily from the SDK context, and if no context is available yet, nothing is shown.
 */
package sh.lilith.lilithchat.common.diagnose;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.jni.LilithChatInternal;
import sh.lilith.lilithchat.lib.log.Logger;
import sh.lilith.lilithchat.lib.thread.ThreadPool;
import sh.lilith.lilithchat.lib.util.DensityUtil;

public class ToastHelper {

    /**
     * A single Toast and view are reused, so a new message replaces the text instead of stacking
     * another toast.
     */
    private static Toast toast;
    private static TextView toastView;

    public static void showToast(final String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        // A Toast can only be made and shown on a thread with a Looper, so calls from other
        // threads are posted to the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadPool.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // This call now runs on the main thread, so it passes the looper check and
                    // shows the toast.
                    showToast(message);
                }
            });
            return;
        }
        ensureToast();

        // ensureToast leaves this null when LilithChatInternal has no context.
        if (toast == null) {
            Logger.d("sToast is null, will not show toast...");
            return;
        }

        toastView.setText(message);
        toast.show();
    }

    /**
     * Uses double-checked locking so that only one thread builds the toast. The inflated TextView
     * replaces the default toast view and sits 80dp above the bottom edge.
     */
    public static void ensureToast() {
        if (toast == null) {
            synchronized (ToastHelper.class) {
                if (toast == null) {
                    Context context = LilithChatInternal.getContext();
                    if (context != null) {
                        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

                        toastView = (TextView) LayoutInflater.from(context)
                                .inflate(R.layout.lilithchat_sdk_layout_toast, null);

                        toast.setView(toastView);
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dpToPx(context, 80));
                    }
                }
            }
        }
    }

}
