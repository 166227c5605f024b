/*
 * Stores one chat image as a row of the chat_image table through ActiveAndroid, and turns it into
 * a React Native map for the JavaScript side. The image is tied to a message by msgIndex, which
 * can be set from a MessagePosition and turned back into one via the message storage's position
 * factory.
 */
package sh.lilith.lilithchat.pojo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.facebook.react.bridge.WritableMap;

import sh.lilith.lilithchat.im.storage.MessagePosition;
import sh.lilith.lilithchat.im.storage.MessageStorage;
import sh.lilith.lilithchat.react.BridgeSerializable;
import sh.lilith.lilithchat.react.util.ReactMapUtil;

@Table(name = "chat_image")
public class ChatImage extends Model implements BridgeSerializable {
    /**
     * server_id, game_id, msg_type and target_id form one composite index, which fits lookups of
     * images by conversation.
     */
    @Column(name = "server_id", indexGroups = {"IDX_chat_image"})
    public String serverId = "";
    // game id
    @Column(name = "game_id", indexGroups = {"IDX_chat_image"})
    public int gameId;
    @Column(name = "msg_type", indexGroups = {"IDX_chat_image"})
    public int msgType;
    @Column(name = "target_id", indexGroups = {"IDX_chat_image"})
    public long targetId;
    @Column(name = "msg_index", index = false)
    public long msgIndex;
    @Column(name = "url", index = false)
    public String url;
    @Column(name = "timestamp", index = false)
    public long timestamp;
    @Column(name = "show_origin", index = false)
    public int showOrigin;

    @Override
    public WritableMap toWritableMap() {
        WritableMap m = ReactMapUtil.createMap();
        if (m == null) {
            return null;
        }

        m.putInt("msgType", msgType);
        m.putDouble("targetId", targetId);
        m.putDouble("msgIndex", msgIndex);
        m.putString("url", url);
        m.putDouble("timestamp", timestamp);
        m.putInt("showOrigin", showOrigin);

        return m;
    }

    public void setMsgIndex(MessagePosition pos) {
        // A null position leaves msgIndex unchanged.
        if (pos == null) {
            return;
        }
        this.msgIndex = pos.getIndex();
    }

    public MessagePosition getMessage() {
        // The position is rebuilt from msgIndex alone, with the fixed arguments 1 and 0.
        return MessageStorage.getInstance().getPositionFactory().create(msgIndex, 1, 0);
    }
}
