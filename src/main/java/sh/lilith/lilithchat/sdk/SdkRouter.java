package sh.lilith.lilithchat.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import sh.lilith.lilithchat.jni.LilithChatInternal;

/**
 * Runs the actions a server profile offers: an action's extra is a URI, opened by the app that
 * handles it. An extra that no app handles is ignored.
 */
public class SdkRouter {
    public static void handleAction(String extra) {
        Context context = LilithChatInternal.getContext();
        if (context == null || extra == null || extra.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extra));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        context.startActivity(intent);
    }
}
