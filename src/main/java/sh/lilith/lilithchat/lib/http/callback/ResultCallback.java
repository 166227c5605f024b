package sh.lilith.lilithchat.lib.http.callback;

/**
 * Answer of a cached server read: isCache tells whether result came from the cache; status 0 means
 * success. tag is not used.
 */
public interface ResultCallback<T> {
    void onResponse(T result, boolean isCache, int tag, int status, String msg);
}
