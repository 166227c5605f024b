package sh.lilith.lilithchat.jni;

import android.content.Context;

import sh.lilith.lilithchat.common.image.ImageCache;

/**
 * The chat SDK's process-wide state: the application context the SDK runs in. null until the chat
 * SDK's start calls init.
 */
public class LilithChatInternal {
    private static volatile Context sContext;

    /** Called once by the chat SDK's start; also starts the image cache. */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImageCache.init(sContext);
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
