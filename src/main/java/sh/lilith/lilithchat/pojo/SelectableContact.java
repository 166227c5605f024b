package sh.lilith.lilithchat.pojo;

/**
 * A contact offered in a selection list.
 */
public class SelectableContact {
    public long userId;
}
