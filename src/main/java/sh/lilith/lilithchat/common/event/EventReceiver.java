package sh.lilith.lilithchat.common.event;

public interface EventReceiver {
    /** Called on the main thread for each event posted under a key the receiver registered for. */
    void onReceiveMessage(EventConstants msg);
}
