/*
 * Helpers that map timestamps to 30-day partition numbers, build per-conversation table and index
 * names, and pack two numbers into one long key. Partition ids from partitionOf feed
 * partitionStart and chatMsgTableName.
 */
package sh.lilith.lilithchat.common.db;

import android.support.annotation.NonNull;

import sh.lilith.lilithchat.im.storage.ConversationKey;
import sh.lilith.lilithchat.im.storage.MessagePosition;

public final class KeyUtils {
    // 30 days in milliseconds
    private static final long ONE_MONTH = 30L * 24 * 3600 * 1000;
    public static long partitionStart(int partitionId) {
        // Partition 2 starts at 2 × 2,592,000,000 = 5,184,000,000 ms after the epoch.
        return (long)partitionId * ONE_MONTH;
    }
    public static String chatMsgTableName(ConversationKey key, long partitionId) {
        return "chat_msg_internal_" + key.channelType + "_" + key.channelId+ "_" + partitionId;
    }
    public static int partitionOf(long timestamp) {
        // Integer division: 5,184,000,001 ms gives partition 2. Negative timestamps round toward
        // zero.
        return (int)(timestamp / ONE_MONTH);
    }
    public static String chatMsgIndexName(String suffix) {
        return "IDX_chat_msg_internal_" + suffix;
    }
    public static class CompositeKey {
        public int high;
        public long low;

        public CompositeKey(int high, long low) {
            this.high = high;
            this.low = low;
        }
    }

    public static CompositeKey keyOf(MessagePosition msgPos) {
        return decodeKey(msgPos.getKey());
    }
    // high goes to the upper 32 bits, low to the lower 32 bits
    public static long encodeKey(@NonNull CompositeKey key) {
        // The high value 1 and the low value 5 give 0x0000000100000005. Any bits of low above 32
        // are dropped by the mask.
        return (long)key.high << 32 |  key.low & 0xffffffffL;
    }
    public static CompositeKey decodeKey(long key) {
        // The low half comes back as an unsigned value from 0 to 4294967295. The high half keeps
        // its sign.
        return new CompositeKey((int)(key >>> 32), key & 0xffffffffL);
    }
}
