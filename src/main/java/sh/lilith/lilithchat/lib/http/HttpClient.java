package sh.lilith.lilithchat.lib.http;

import okhttp3.OkHttpClient;

/**
 * The SDK's one HTTP client, shared so its connections and threads are reused.
 */
public class HttpClient {

    private static final OkHttpClient INSTANCE = new OkHttpClient();

    public static OkHttpClient getInstance() {
        return INSTANCE;
    }
}
