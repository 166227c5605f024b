/*
 * Holds the summary of one conversation as a conversation_message row: last message, unread state,
 * mute and notify settings, draft and read positions. It converts to and from React Native maps
 * for the JavaScript layer. Two objects are equal when msgType and senderId match, and those two
 * columns also form the unique key, so saving a second row with the same pair replaces the first.
 * Unread and notify-me positions are stored as plain indexes and rebuilt into MessagePosition
 * objects on demand through MessageStorage.
 */
package sh.lilith.lilithchat.pojo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import sh.lilith.lilithchat.im.storage.MessagePosition;
import sh.lilith.lilithchat.im.storage.MessageStorage;
import sh.lilith.lilithchat.lib.util.TimeAgoUtil;
import sh.lilith.lilithchat.react.BridgeSerializable;
import sh.lilith.lilithchat.react.util.ReactMapUtil;

@Table(name = "conversation_message")
public class ConversationMessage extends Model implements BridgeSerializable {
    /**
     * msg_type and sender_id together form the unique key. A save that conflicts replaces the
     * stored row.
     */
    @Column(name = "msg_type", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = {"UNX_conversion_message"})
    public int msgType;
    @Column(name = "sender_id",
            onUniqueConflicts = Column.ConflictAction.REPLACE,
            uniqueGroups = {"UNX_conversion_message"})
    public long senderId;
    @Column(name = "sender_name")
    public String senderName;
    @Column(name = "content_type")
    public int contentType;
    @Column(name = "content", index = false)
    public String content;
    @Column(name = "avatar_url")
    public String avatarUrl;
    @Column(name = "timestamp", index = false)
    public long timestamp = 0;
    @Column(name = "unread_count")
    public int unreadCount;
    @Column(name = "is_sticky")
    public boolean isSticky;
    /**
     * The default -1 counts as muted under isRecvMuted's <= 0 test.
     */
    @Column(name = "recv_msg_setting")
    public int recvMsgSetting = -1;
    @Column(name = "ext_setting", index = false)
    public long extSetting = 0;
    @Column(name = "state")
    public int state = 1;
    @Column(name = "notify_me")
    public boolean notifyMe;
    @Column(name = "notify_msg_index")
    public long notifyMeMsgIndex = -1;
    @Column(name = "notify_me_content", index = false)
    public String notifyMeContent;
    @Column(name = "unread_index", index = false)
    public long unreadIndex = -1;
    @Column(name = "draft", index = false)
    public String draft;
    @Column(name = "uid", index = false)
    public long uid;
    @Column(name = "game_id", indexGroups = {"IDX_conversion_message"})
    public int gameId;
    @Column(name = "last_read_msg_id", index = false)
    public long lastReadMsgId = 0;
    @Column(name = "last_msg_id", index = false)
    public long lastMsgId = 0;
    @Column(name = "server_id", indexGroups = {"IDX_conversion_message"})
    public String serverId = "";
    @Column(name = "available", index = false)
    public int available = 1;
    @Column(name = "notify_msg_index_list", index = false)
    public String notifyMsgIndexList;
    @Column(name = "active_timestamp", index = false)
    public long activeTimestamp = 0L;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConversationMessage that = (ConversationMessage) o;

        if (msgType != that.msgType) {
            return false;
        }
        // Only the unique-key pair is compared, matching the database's idea of the same row.
        return senderId == that.senderId;
    }

    @Override
    public int hashCode() {
        // For example, msgType 1 and senderId 100 give 131. A sum above int range keeps only its
        // low 32 bits.
        return (int) (msgType * 31L + senderId);
    }

    public boolean isRecvMuted() {
        return recvMsgSetting <= 0;
    }

    /**
     * Most fields are overwritten whether or not the key is present. available keeps its current
     * value and notifyMsgIndexList becomes "" when their keys are missing. The map keys
     * notifyMsgIndex and notifyMsgContent differ from the field names.
     */
    public void fromReactMap(ReadableMap data) {
        msgType = ReactMapUtil.getInt(data, "msgType");
        senderId = ReactMapUtil.getLong(data, "senderId");
        senderName = ReactMapUtil.getString(data, "senderName");
        contentType = ReactMapUtil.getInt(data, "contentType");
        content = ReactMapUtil.getString(data, "content");
        avatarUrl = ReactMapUtil.getString(data, "avatarUrl");
        timestamp = ReactMapUtil.getLong(data, "timestamp");
        unreadCount = ReactMapUtil.getInt(data, "unreadCount");
        isSticky = ReactMapUtil.getBoolean(data, "isSticky");
        recvMsgSetting = ReactMapUtil.getInt(data, "recvMsgSetting");
        notifyMe = ReactMapUtil.getBoolean(data, "notifyMe");
        notifyMeMsgIndex = ReactMapUtil.getLong(data, "notifyMsgIndex");
        notifyMeContent = ReactMapUtil.getString(data, "notifyMsgContent");
        unreadIndex = ReactMapUtil.getLong(data, "unreadIndex");
        draft = ReactMapUtil.getString(data, "draft");
        extSetting = ReactMapUtil.getLong(data, "extSetting");
        uid = ReactMapUtil.getLong(data, "uid");
        lastReadMsgId = ReactMapUtil.getLong(data, "lastReadMsgId");
        lastMsgId = ReactMapUtil.getLong(data, "lastMsgId");
        available = ReactMapUtil.optInt(data, "available", available);
        notifyMsgIndexList = ReactMapUtil.optString(data, "notifyMsgIndexList", "");
        activeTimestamp = ReactMapUtil.getLong(data, "activeTimestamp");
    }

    @Override
    public WritableMap toWritableMap() {
        WritableMap m = ReactMapUtil.createMap();
        if (m == null) {
            return null;
        }

        m.putInt("msgType", msgType);
        m.putDouble("senderId", senderId);
        m.putString("senderName", senderName);
        m.putInt("contentType", contentType);
        m.putString("content", content);
        m.putString("avatarUrl", avatarUrl);
        m.putDouble("timestamp", timestamp);
        m.putInt("unreadCount", unreadCount);
        m.putBoolean("isSticky", isSticky);
        m.putInt("recvMsgSetting", recvMsgSetting);
        m.putBoolean("notifyMe", notifyMe);
        m.putDouble("notifyMsgIndex", notifyMeMsgIndex);
        m.putString("notifyMsgContent", notifyMeContent);
        m.putDouble("unreadIndex", unreadIndex);
        m.putString("draft", draft);
        m.putDouble("extSetting", extSetting);
        m.putDouble("uid", uid);
        m.putDouble("lastReadMsgId", lastReadMsgId);
        m.putDouble("lastMsgId", lastMsgId);
        m.putString("timesAgo", TimeAgoUtil.format(timestamp));
        m.putInt("available", available);
        m.putString("notifyMsgIndexList", notifyMsgIndexList);
        m.putDouble("activeTimestamp", activeTimestamp);

        return m;
    }

    public void setUnreadIndex(MessagePosition pos) {
        // A null position leaves unreadIndex unchanged. The same holds for setNotifyMeMsgIndex.
        if (pos == null) {
            return;
        }
        unreadIndex = pos.getIndex();
    }

    public MessagePosition getUnreadMessage() {
        // This uses the factory's obtain, while getNotifyMeMessage uses create, with the same
        // fixed arguments 1 and 0.
        return MessageStorage.getInstance().getPositionFactory()
                .obtain(unreadIndex, 1, 0);
    }

    public void setNotifyMeMsgIndex(MessagePosition pos) {
        if (pos == null) {
            return;
        }
        notifyMeMsgIndex = pos.getIndex();
    }

    public MessagePosition getNotifyMeMessage() {
        return MessageStorage.getInstance().getPositionFactory()
                .create(notifyMeMsgIndex, 1, 0);
    }
}
