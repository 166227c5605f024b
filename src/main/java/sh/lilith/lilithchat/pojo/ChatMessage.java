package sh.lilith.lilithchat.pojo;

import sh.lilith.lilithchat.im.storage.MessagePosition;

/**
 * One chat message as the image index sees it: its conversation, time, image URL and position.
 */
public class ChatMessage {
    public int msgType;
    public long targetId;
    public long timestamp;
    public String url;
    public boolean showOrigin;
    private MessagePosition msgIndex;

    public MessagePosition getMsgIndex() {
        return msgIndex;
    }

    public void setMsgIndex(MessagePosition msgIndex) {
        this.msgIndex = msgIndex;
    }
}
