package sh.lilith.lilithchat.common.throttle;

import java.util.HashMap;
import java.util.Map;

import sh.lilith.lilithchat.im.storage.ConversationKey;

/**
 * Keeps, per conversation, the time of the last record() call, so a caller can ask how many seconds
 * remain before the window ends.
 */
public class RateLimiter {

    public static final RateLimiter getInstance() {
        return Holder.instance;
    }

    public static long windowSeconds;
    private Map<ConversationKey, Long> lastTimes = new HashMap<>();

    /**
     * Returns 0 for a conversation never recorded. Example: windowSeconds 30, stored time 12 s
     * ago, gives 18.
     */
    public long getRemaining(long channelId, int channelType) {
        for (ConversationKey key : lastTimes.keySet()) {
            if (key.channelType == channelType && key.channelId == channelId) {
                long milis = lastTimes.get(key);
                // The stored value is epoch milliseconds; integer division drops part-seconds.
                long seconds = (System.currentTimeMillis() - milis) / 1000;
                return seconds >= windowSeconds ? 0 : windowSeconds - seconds;
            }
        }
        return 0;
    }

    public void record(long msgSeq, long channelId, int channelType) {
        ConversationKey key = ConversationKey.create(channelType, channelId);
        // The message's sequence number is no time, so the window starts now.
        lastTimes.put(key, System.currentTimeMillis());
    }

    private static class Holder {
        private static final RateLimiter instance = new RateLimiter();
    }
}
