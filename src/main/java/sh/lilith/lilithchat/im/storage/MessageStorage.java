package sh.lilith.lilithchat.im.storage;

import android.util.LruCache;

import sh.lilith.lilithchat.common.db.ConversationMessageDao;

/**
 * The chat's message store: makes message positions and keeps each conversation's read state.
 */
public class MessageStorage {
    private static final MessageStorage sInstance = new MessageStorage();

    private final PositionFactory positionFactory = new PositionFactory();

    public static MessageStorage getInstance() {
        return sInstance;
    }

    public PositionFactory getPositionFactory() {
        return positionFactory;
    }

    /** Nothing in the conversation is unread any more. */
    public void markRead(ConversationKey key) {
        ConversationMessageDao.updateUnread(key.channelType, key.channelId, 0);
    }

    /** No message of the conversation is marked as its first unread one any more. */
    public void markUnread(ConversationKey key) {
        ConversationMessageDao.updateUnreadIndex(key.channelType, key.channelId, -1);
    }

    public static class PositionFactory {
        private final LruCache<String, MessagePosition> shared = new LruCache<String, MessagePosition>(64);

        /** A new position. */
        public MessagePosition create(long index, int partition, int offset) {
            return new MessagePosition(index, partition, offset);
        }

        /** A position shared with earlier calls for the same values (positions never change). */
        public MessagePosition obtain(long index, int partition, int offset) {
            String name = index + ":" + partition + ":" + offset;
            synchronized (shared) {
                MessagePosition pos = shared.get(name);
                if (pos == null) {
                    pos = create(index, partition, offset);
                    shared.put(name, pos);
                }
                return pos;
            }
        }
    }
}
