package sh.lilith.lilithchat.sdk;

import sh.lilith.lilithchat.jni.LilithChatInternal;

/**
 * Strings of the chat SDK's resources, read through the SDK context.
 */
public class SdkStrings {
    public static String getString(int resId) {
        return LilithChatInternal.getContext().getString(resId);
    }
}
