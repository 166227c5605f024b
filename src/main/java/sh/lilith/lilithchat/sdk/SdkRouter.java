package sh.lilith.lilithchat.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import sh.lilith.lilithchat.jni.LilithChatInternal;
import sh.lilith.lilithchat.lib.util.DensityUtil;

/**
 * Runs the actions a server profile offers: an action's extra is a URI, opened by the app that
 * handles it. An extra that no app handles is ignored.
 */
public class SdkRouter {
    public static void handleAction(String extra) {
        Context context = LilithChatInternal.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extra));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (DensityUtil.canHandleIntent(context, intent)) {
            context.startActivity(intent);
        }
    }
}
