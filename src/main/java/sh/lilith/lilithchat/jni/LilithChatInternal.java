package sh.lilith.lilithchat.jni;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import sh.lilith.lilithchat.common.image.ImageCache;
import sh.lilith.lilithchat.sdk.SdkSettings;

/**
 * The chat SDK's process-wide state: the application context the SDK runs in. null until the chat
 * SDK's start calls init. Also the chat's connection to the IM server, which stop() and resume()
 * pause and resume.
 */
public class LilithChatInternal {
    private static volatile Context sContext;
    private static volatile int sAccessType;
    private static volatile int sProtoVersion;
    private static Socket sConnection;

    /** Called once by the chat SDK's start; also starts the image cache. */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImageCache.init(sContext);
    }

    public static Context getContext() {
        return sContext;
    }

    /** Taken by the next connection. */
    public static void setAccessType(int accessType) {
        sAccessType = accessType;
    }

    public static void setProtoVersion(int protoVersion) {
        sProtoVersion = protoVersion;
    }

    /** Pauses the chat: closes its IM connection. */
    public static synchronized void stop() {
        if (sConnection != null) {
            try {
                sConnection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sConnection = null;
        }
    }

    /**
     * Resumes the chat: connects to the IM server in SdkSettings and opens with the line
     * "chat <proto version> <access type>". Blocks for the connect.
     */
    public static synchronized void resume() {
        String host = SdkSettings.getInstance().getHost();
        int port = SdkSettings.getInstance().getPort();
        if (sConnection != null || TextUtils.isEmpty(host) || port < 0) {
            return;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), 3000);
            socket.getOutputStream().write(String.format("chat %d %d\n", sProtoVersion, sAccessType).getBytes(StandardCharsets.UTF_8));
            sConnection = socket;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
