package sh.lilith.lilithchat.jni;

/**
 * The access type the server config gave, as the chat core uses it.
 */
public class AccessTypeStore {

    private static final AccessTypeStore INSTANCE = new AccessTypeStore();
    private volatile int accessType;

    public static AccessTypeStore getInstance() {
        return INSTANCE;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }
}
