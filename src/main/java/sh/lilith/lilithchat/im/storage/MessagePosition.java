package sh.lilith.lilithchat.im.storage;

import sh.lilith.lilithchat.common.db.KeyUtils;

/**
 * Where a message stands in its conversation: its index, and the partition and offset that make
 * up its storage key.
 */
public class MessagePosition {
    private final long index;
    private final int partition;
    private final int offset;

    MessagePosition(long index, int partition, int offset) {
        this.index = index;
        this.partition = partition;
        this.offset = offset;
    }

    public long getIndex() {
        return index;
    }

    /** The partition in the high 32 bits, the offset in the low 32 bits. */
    public long getKey() {
        return KeyUtils.encodeKey(new KeyUtils.CompositeKey(partition, offset));
    }
}
