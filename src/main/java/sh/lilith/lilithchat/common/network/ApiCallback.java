package sh.lilith.lilithchat.common.network;

import org.json.JSONObject;

/** Answer of a chat server call, on the main thread: status 0 means success with non-null data. */
public interface ApiCallback {
    void onResult(JSONObject data, int status, String msg);
}
