package sh.lilith.lilithchat.sdk;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The chat SDK's network settings: the config hosts it may ask, and the IM address, protocol
 * version and business host the server config gave.
 */
public class SdkSettings {

    /** Config hosts, each "host" (https) or "host:port". The placeholders stand for the real ones. */
    public static Collection<String> defaultHosts = new ArrayList<>();

    static {
        for (int i = 1; i <= 8; i++) {
            defaultHosts.add(String.format("im-config%d.example", i));
        }
    }

    private static final SdkSettings INSTANCE = new SdkSettings();
    private volatile String host;
    // Below 0 means no IM port is set.
    private volatile int port = -1;
    // 0, or 1 for the "v2" protocol.
    private volatile int protoVersion = 0;
    private volatile String bizHost;

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getProtoVersion() {
        return protoVersion;
    }

    public void setProtoVersion(int protoVersion) {
        this.protoVersion = protoVersion;
    }

    public void setBizHost(String bizHost) {
        this.bizHost = bizHost;
    }
}
