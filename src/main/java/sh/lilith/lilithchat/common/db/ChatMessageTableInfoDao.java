/*
 * Keeps the catalog of per-conversation message partitions. Each ChatMessageTableInfo row ties a
 * conversation (channel type and id) and a partition id to a table name, a start timestamp and an
 * optional message-id range. The finders return partitions of one conversation in several ways:
 * all of them, sorted, the neighbours of a given partition, those strictly between two ids, or
 * those whose range covers a message id. None of these methods checks whether the ActiveAndroid
 * cache is initialized.
 */
package sh.lilith.lilithchat.common.db;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

import sh.lilith.lilithchat.im.storage.ConversationKey;
import sh.lilith.lilithchat.pojo.ChatMessageTableInfo;

public class ChatMessageTableInfoDao {
    public static ChatMessageTableInfo createTableInfo(ConversationKey key, long partitionStart, int partitionId, String tableName) {
        // An id range of -1 to -1 means unknown. findByMessageId never returns such a row for a
        // non-negative id, because max_msg_id >= id fails.
        return createTableInfoWithRange(key, partitionStart, partitionId, tableName, -1, -1);
    }

    public static ChatMessageTableInfo createTableInfoWithRange(ConversationKey key, long partitionStart, int partitionId, String tableName, long minId, long maxId) {
        ChatMessageTableInfo info = new ChatMessageTableInfo();
        info.msgType = key.channelType;
        info.targetId = key.channelId;
        info.timestamp = partitionStart;
        info.partitionId = partitionId;
        info.tableName = tableName;
        info.minMessageId = minId;
        info.maxMessageId = maxId;
        // The row is persisted before it is returned, so the returned object already has its
        // database id.
        info.save();
        return info;
    }

    /**
     * executeSingle yields one matching row, or null when the conversation has no such partition.
     */
    public static ChatMessageTableInfo findByPartition(ConversationKey key, int partitionId) {
        return new Select()
                .from(ChatMessageTableInfo.class)
                .where("msg_type=? AND target_id=? AND partition_id=?",
                        key.channelType, key.channelId, partitionId)
                .executeSingle();
    }

    public static List<ChatMessageTableInfo> findByTarget(ConversationKey key) {
        return new Select()
                .from(ChatMessageTableInfo.class)
                .where("msg_type=? AND target_id=?",
                        key.channelType, key.channelId).execute();
    }

    public static List<ChatMessageTableInfo> findOrdered(ConversationKey key, boolean asc) {
        return new Select()
                .from(ChatMessageTableInfo.class)
                .where("msg_type=? AND target_id=?",
                        key.channelType, key.channelId)
                .orderBy(asc ? "partition_id ASC" : "partition_id DESC")
                .execute();
    }

    /**
     * Results are sorted nearest first. With partitions 3, 4, 6 and partitionId 5, lessThan gives
     * 4 then 3, and otherwise gives just 6.
     */
    public static List<ChatMessageTableInfo> findAdjacent(ConversationKey key, int partitionId, boolean lessThan) {
        return new Select()
                .from(ChatMessageTableInfo.class)
                .where("msg_type=? AND target_id=? AND partition_id"+ (lessThan ? "<":">") +"?",
                        key.channelType, key.channelId, partitionId)
                .orderBy(lessThan ? "partition_id DESC" : "partition_id ASC").execute();
    }
    /**
     * Both bounds are exclusive: with low 3 and high 6, only partitions 4 and 5 are returned.
     */
    public static List<ChatMessageTableInfo> findBetween(ConversationKey key, int low, int high) {
        return new Select()
                .from(ChatMessageTableInfo.class)
                .where("msg_type=? AND target_id=? AND partition_id>? AND partition_id<?",
                        key.channelType, key.channelId, low, high).orderBy("partition_id ASC").execute();
    }


    public static List<ChatMessageTableInfo> findAll() {
        return new Select()
                .from(ChatMessageTableInfo.class)
                .execute();
    }

    /**
     * A message id may fall inside several stored ranges if they overlap, so a list is returned.
     */
    public static List<ChatMessageTableInfo> findByMessageId(ConversationKey key, long messageId) {
        return new Select()
                .from(ChatMessageTableInfo.class)
                .where("msg_type=? AND target_id=? AND min_msg_id<=? AND max_msg_id>=?",
                        key.channelType, key.channelId, messageId, messageId)
                .execute();
    }

    /**
     * Removes only the catalog rows for the conversation; the message tables they name are left as
     * they are.
     */
    public static void deleteByTarget(ConversationKey key) {
       new Delete().from(ChatMessageTableInfo.class).where("msg_type=? AND target_id=?", key.channelType, key.channelId)
               .execute();
    }
}
