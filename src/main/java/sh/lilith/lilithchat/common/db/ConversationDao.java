/*
 * Deletes a whole conversation in two steps. First ConversationMessageDao drops its message tables
 * and extensions. Then the conversation row is deleted, matched on message type and target id.
 */
package sh.lilith.lilithchat.common.db;

import com.activeandroid.Cache;
import com.activeandroid.query.Delete;

import sh.lilith.lilithchat.pojo.ConversationMessage;

public class ConversationDao {

    /** Removes the conversation: its local messages and its row. */
    public static void deleteConversation(int msgType, long targetId) {
        // Returns with no change before the database is started.
        if (!Cache.isInitialized()) {
            return;
        }
        ConversationMessageDao.clearMessages(msgType, targetId);
        new Delete().from(ConversationMessage.class).where("msg_type=? AND sender_id=?", msgType, targetId)
                .execute();
    }
}
