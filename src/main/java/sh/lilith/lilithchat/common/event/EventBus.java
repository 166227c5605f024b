/*
 * Keeps a list of receivers for each event key and delivers each posted event to them on the main
 * thread. register and the snapshot step in postData share the instance lock. Delivery then runs
 * outside the lock over a copied list, so a receiver registered during delivery does not change
 * the running loop and does not get events posted before it registered.
 */
package sh.lilith.lilithchat.common.event;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import sh.lilith.lilithchat.lib.thread.ThreadPool;

/**
 * Delivers posted events, on the main thread, to every receiver registered for the event's key.
 */
public class EventBus {
    private static final EventBus sInstance = new EventBus();

    private final Map<EventConstants.EventKey, List<EventReceiver>> receivers =
            new EnumMap<EventConstants.EventKey, List<EventReceiver>>(EventConstants.EventKey.class);

    public static EventBus getInstance() {
        return sInstance;
    }

    public synchronized void register(EventConstants.EventKey key, EventReceiver receiver) {
        List<EventReceiver> list = receivers.get(key);
        if (list == null) {
            list = new ArrayList<EventReceiver>();
            receivers.put(key, list);
        }
        // contains uses equals, so a receiver registered twice for one key is kept once and gets
        // each event once.
        if (!list.contains(receiver)) {
            list.add(receiver);
        }
    }

    public void post(EventConstants.EventKey key) {
        postData(key, null);
    }

    public void postData(EventConstants.EventKey key, Object data) {
        final List<EventReceiver> targets;
        synchronized (this) {
            List<EventReceiver> list = receivers.get(key);
            // An event for a key with no receivers is dropped without posting anything to the main
            // thread.
            if (list == null) {
                return;
            }
            targets = new ArrayList<EventReceiver>(list);
        }
        // All receivers of one post share the same event object and data.
        final EventConstants event = new EventConstants(data);
        ThreadPool.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (EventReceiver receiver : targets) {
                    receiver.onReceiveMessage(event);
                }
            }
        });
    }
}
