package sh.lilith.lilithchat.account;

/**
 * The signed-in chat user. The id is readable as both uid and userId; the two always hold the
 * same value.
 */
public class Account {
    public final long uid;
    public final long userId;
    public String avatarUrl;

    public Account(long uid, String avatarUrl) {
        this.uid = uid;
        this.userId = uid;
        this.avatarUrl = avatarUrl;
    }
}
