package sh.lilith.lilithchat.im.storage;

/**
 * Compares this object with another of its kind.
 */
public interface Comparator2<T> {
    int compare(T other);
}
