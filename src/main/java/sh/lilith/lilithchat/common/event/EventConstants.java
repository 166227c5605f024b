package sh.lilith.lilithchat.common.event;

/**
 * An event: the data posted with it. EventKey lists the keys.
 */
public class EventConstants {

    public enum EventKey {
        GROUP_NAME_CHANGED,
        REFRESH_CONVERSATION_MESSAGE_LIST,
        CLEAR_CHAT_HISTORY,
        DIAGNOSE_UPLOAD_PROGRESS_CHANGED,
    }

    public final Object data;

    public EventConstants(Object data) {
        this.data = data;
    }
}
