/*
 * Reads and writes conversation rows with ActiveAndroid queries, all keyed on message type and
 * target id. Each single-column setter goes through the private update helper. clearMessages also
 * uses ChatMessageTableInfoDao to find the physical message tables that belong to the
 * conversation, and ChatMessageExtDao to drop the message extensions.
 */
package sh.lilith.lilithchat.common.db;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import sh.lilith.lilithchat.im.storage.ConversationKey;
import sh.lilith.lilithchat.pojo.ChatMessageTableInfo;
import sh.lilith.lilithchat.pojo.ConversationMessage;

/**
 * The local conversation rows, one per (msg_type, sender_id = target id). Every method returns
 * null or does nothing while the database is not started.
 */
public class ConversationMessageDao {

    /**
     * executeSingle gives the first matching row, or null when no row matches.
     */
    public static ConversationMessage getConversationMessage(int msgType, long targetId) {
        if (!Cache.isInitialized()) {
            return null;
        }
        return new Select().from(ConversationMessage.class)
                .where("msg_type=? AND sender_id=?", msgType, targetId).executeSingle();
    }

    /**
     * set is a SQL fragment with one placeholder, which value fills. If no row matches, nothing
     * changes and no row is created.
     */
    private static void update(String set, Object value, int msgType, long targetId) {
        if (!Cache.isInitialized()) {
            return;
        }
        new Update(ConversationMessage.class).set(set, value)
                .where("msg_type=? AND sender_id=?", msgType, targetId).execute();
    }

    public static void updateName(int msgType, long targetId, String name) {
        update("sender_name=?", name, msgType, targetId);
    }

    public static void updateAvatar(int msgType, long targetId, String avatarUrl) {
        update("avatar_url=?", avatarUrl, msgType, targetId);
    }

    /** A muted conversation stores recv_msg_setting 0 (see ConversationMessage.isRecvMuted), else 1. */
    public static void updateMuted(int msgType, long targetId, boolean muted) {
        update("recv_msg_setting=?", muted ? 0 : 1, msgType, targetId);
    }

    public static void updateSticky(int msgType, long targetId, boolean sticky) {
        update("is_sticky=?", sticky, msgType, targetId);
    }

    public static void updateUnread(int msgType, long targetId, int unreadCount) {
        update("unread_count=?", unreadCount, msgType, targetId);
    }

    public static void updateUnreadIndex(int msgType, long targetId, long unreadIndex) {
        update("unread_index=?", unreadIndex, msgType, targetId);
    }

    /**
     * Drops the conversation's message tables and their info rows and extensions; the conversation
     * row stays, with no last message.
     */
    public static void clearMessages(int msgType, long targetId) {
        if (!Cache.isInitialized()) {
            return;
        }
        // The key identifies this conversation in the table-info rows that map it to its message
        // tables.
        ConversationKey key = ConversationKey.create(msgType, targetId);
        for (ChatMessageTableInfo info : ChatMessageTableInfoDao.findByTarget(key)) {
            // Each info row names one physical table of this conversation's messages. IF EXISTS
            // stops the statement from failing when that table is already gone.
            ActiveAndroid.getDatabase().execSQL("DROP TABLE IF EXISTS " + info.tableName);
        }
        // The info rows are deleted only after the drops, because the loop above reads the table
        // names from them.
        ChatMessageTableInfoDao.deleteByTarget(key);
        ChatMessageExtDao.deleteExts(msgType, targetId);
        // The last-message text is set to an empty string, not null.
        update("content=?", "", msgType, targetId);
    }
}
