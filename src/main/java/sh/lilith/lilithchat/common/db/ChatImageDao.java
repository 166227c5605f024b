/*
 * Reads, saves, updates and deletes chat image rows through ActiveAndroid. Rows are keyed by
 * message type, target id and message index. Every method first checks that the ActiveAndroid
 * cache is initialized and does nothing, or returns null, when it is not. Saving runs on a
 * background thread while the other methods run on the caller's thread.
 */
package sh.lilith.lilithchat.common.db;

import com.activeandroid.Cache;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.List;

import sh.lilith.lilithchat.lib.thread.ThreadPool;
import sh.lilith.lilithchat.pojo.ChatImage;
import sh.lilith.lilithchat.pojo.ChatMessage;

public class ChatImageDao
{

    /**
     * Return every image of the chat messages of the given type and target, ordered by id.
     */
    public static List<ChatImage> getChatImages(int msgType, long targetId) {
        // Callers must tell "database not ready" (null) apart from "no images" (an empty list).
        if (!Cache.isInitialized()) {
            return null;
        }
        return new Select().from(ChatImage.class)
                .where("msg_type=? AND target_id=?", msgType, targetId).orderBy("Id ASC").execute();
    }

    public static ChatImage getChatImage(int msgType, long targetId, int msgIndex) {
        if (!Cache.isInitialized()) {
            return null;
        }
        List<ChatImage> list = new Select().from(ChatImage.class)
                .where("msg_type=? AND target_id=? AND msg_index=?", msgType, targetId, msgIndex)
                .orderBy("Id ASC").execute();
        // A row is returned only when exactly one matches. Zero matches, or duplicates such as two
        // saves for the same index, give null.
        if (list != null && list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    public static void deleteChatImages(int msgType, long targetId) {
        if (!Cache.isInitialized()) {
            return;
        }
        new Delete().from(ChatImage.class).where("msg_type=? AND target_id=?", msgType, targetId)
                .execute();
    }

    /**
     * Save the image of the chat message to the database in the background.
     */
    public static void saveChatImage(final ChatMessage message) {
        if (!Cache.isInitialized()) {
            return;
        }

        // The row is built inside the task, so it copies the message fields as they are when the
        // task runs. A query issued right after this call may not find the row yet.
        ThreadPool.executeInBackground(new Runnable() {

            @Override
            public void run() {
                ChatImage image = new ChatImage();
                image.msgType = message.msgType;
                image.targetId = message.targetId;
                image.timestamp = message.timestamp;
                image.url = message.url;
                image.setMsgIndex(message.getMsgIndex());
                // Stored as 1 or 0; updateShowOrigin writes the same encoding.
                image.showOrigin = message.showOrigin ? 1 : 0;

                image.save();
            }
        });

    }

    public static void updateImageUrl(ChatMessage message) {
        if (!Cache.isInitialized()) {
            return;
        }
        // Failures are printed and swallowed, so callers get no signal that the update did not
        // happen.
        try {
            // Matches on the int value of getMsgIndex().getIndex(), which is the same column
            // getChatImage filters with msgIndex.
            new Update(ChatImage.class)
                    .set("url=?", message.url)
                    .where("msg_type=? AND target_id=? AND msg_index=?",
                            message.msgType,
                            message.targetId,
                            message.getMsgIndex().getIndex()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateShowOrigin(int msgType, long targetId, int index, boolean show) {
        if (!Cache.isInitialized()) {
            return;
        }
        try {
            new Update(ChatImage.class).set("show_origin=?", show ? 1 : 0)
                    .where("msg_type=? AND target_id=? AND msg_index=?", msgType, targetId, index)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
