/*
 * Checks KeyUtils arithmetic. 4294967301 is 1 × 2^32 + 5, so high occupies the upper 32 bits and
 * low the lower ones. 5184000001 lies one past partition 2's start, 5184000000. Table names join
 * type, target and partition.
 */
package sh.lilith.lilithchat.common.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sh.lilith.lilithchat.im.storage.ConversationKey;

public class KeyUtilsTest {

    @Test
    public void keysAndPartitions() {
        assertEquals(4294967301L, KeyUtils.encodeKey(new KeyUtils.CompositeKey(1, 5)));
        KeyUtils.CompositeKey key = KeyUtils.decodeKey(4294967301L);
        assertEquals(1, key.high);
        assertEquals(5, key.low);
        assertEquals(2, KeyUtils.partitionOf(5184000001L));
        assertEquals(5184000000L, KeyUtils.partitionStart(2));
        assertEquals("chat_msg_internal_5_42_2", KeyUtils.chatMsgTableName(ConversationKey.create(5, 42), 2));
    }
}
