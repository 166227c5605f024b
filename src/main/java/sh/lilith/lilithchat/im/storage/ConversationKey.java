package sh.lilith.lilithchat.im.storage;

/**
 * Names one conversation: its channel type and channel id. Keys with the same pair are equal.
 */
public class ConversationKey {
    public int channelType;
    public long channelId;

    public static ConversationKey create(int channelType, long channelId) {
        ConversationKey key = new ConversationKey();
        key.channelType = channelType;
        key.channelId = channelId;
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConversationKey)) {
            return false;
        }
        ConversationKey that = (ConversationKey) o;
        return channelType == that.channelType && channelId == that.channelId;
    }

    @Override
    public int hashCode() {
        return 31 * channelType + (int) (channelId ^ (channelId >>> 32));
    }
}
