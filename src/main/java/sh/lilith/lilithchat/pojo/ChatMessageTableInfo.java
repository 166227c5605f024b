/*
 * Records one message table for a conversation as a chat_msg_table_info row, with its name, the
 * range of message ids it holds and how many messages it holds. compare orders entries of the same
 * conversation by partitionId.
 */
package sh.lilith.lilithchat.pojo;

import android.support.annotation.NonNull;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import sh.lilith.lilithchat.im.storage.Comparator2;

/**
  *  brief: 聊天消息表信息
  */
@Table(name = "chat_msg_table_info")
public class ChatMessageTableInfo extends Model implements Comparator2<ChatMessageTableInfo> {
    /**
     * msg_type, target_id, partition_id and timestamp together are unique. Saving a row with the
     * same four values replaces the stored row instead of failing.
     */
    @Column(name = "msg_type",
            uniqueGroups = "UNX_chat_msg_table_info",
            onUniqueConflicts = Column.ConflictAction.REPLACE,
            indexGroups = {"IDX_chat_msg_table_info1", "IDX_chat_msg_table_info2"})
    public int msgType;
    @Column(name = "target_id",
            uniqueGroups = "UNX_chat_msg_table_info",
            onUniqueConflicts = Column.ConflictAction.REPLACE,
            indexGroups = {"IDX_chat_msg_table_info1", "IDX_chat_msg_table_info2"})
    public long targetId;
    @Column(name = "partition_id",
            uniqueGroups = "UNX_chat_msg_table_info",
            onUniqueConflicts = Column.ConflictAction.REPLACE,
            indexGroups = {"IDX_chat_msg_table_info2"})
    public int partitionId;
    @Column(name = "timestamp",
            uniqueGroups = "UNX_chat_msg_table_info",
            onUniqueConflicts = Column.ConflictAction.REPLACE,
            indexGroups = {"IDX_chat_msg_table_info1"})
    public long timestamp;
    @Column(name = "table_name")
    public String tableName;
    /**
     * Both id bounds start at -1 and the count at 0 until they are set.
     */
    @Column(name = "min_msg_id", indexGroups = {"IDX_chat_msg_table_info"})
    public long minMessageId = -1;
    @Column(name = "max_msg_id", indexGroups = {"IDX_chat_msg_table_info"})
    public long maxMessageId = -1;
    @Column(name = "msg_count")
    public int messageCount = 0;

    @Override
    public int compare(@NonNull ChatMessageTableInfo other) {
        // Entries from different conversations (msgType plus targetId) return Integer.MAX_VALUE, a
        // value set apart from the -1/0/1 used for ordering.
        if (msgType != other.msgType || targetId != other.targetId) {
            return Integer.MAX_VALUE;
        }
        // For example, partition 3 against partition 1 returns 1, and equal partitions return 0.
        if (this.partitionId > other.partitionId) {
            return 1;
        } else if (this.partitionId < other.partitionId) {
            return -1;
        } else {
            return 0;
        }
    }
}
