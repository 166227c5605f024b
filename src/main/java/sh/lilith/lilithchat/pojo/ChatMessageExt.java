package sh.lilith.lilithchat.pojo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The extension JSON of one message. A message (game, server, type, target, index) has one row;
 * saving it again replaces the row.
 */
@Table(name = "chat_msg_ext")
public class ChatMessageExt extends Model {
    @Column(name = "game_id", uniqueGroups = "UNX_chat_msg_ext", onUniqueConflicts = Column.ConflictAction.REPLACE)
    public int gameId;
    @Column(name = "server_id", uniqueGroups = "UNX_chat_msg_ext", onUniqueConflicts = Column.ConflictAction.REPLACE)
    public String serverId;
    @Column(name = "msg_type", uniqueGroups = "UNX_chat_msg_ext", onUniqueConflicts = Column.ConflictAction.REPLACE)
    public int msgType;
    @Column(name = "target_id", uniqueGroups = "UNX_chat_msg_ext", onUniqueConflicts = Column.ConflictAction.REPLACE)
    public long targetId;
    @Column(name = "msg_index", uniqueGroups = "UNX_chat_msg_ext", onUniqueConflicts = Column.ConflictAction.REPLACE)
    public long msgIndex;
    @Column(name = "ext_json")
    public String extJson;
    @Column(name = "timestamp")
    public long timestamp;
}
