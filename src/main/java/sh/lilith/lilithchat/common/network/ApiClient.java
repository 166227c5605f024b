/*
 * Sends each request asynchronously through the shared HttpClient and unwraps the server's
 * envelope before the caller sees it. The failure path and every branch of the response path end
 * in deliver, which posts the callback to the main looper. Callers therefore always get their
 * answer on the main thread, never on the network thread.
 */
package sh.lilith.lilithchat.common.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sh.lilith.lilithchat.lib.http.HttpClient;

/**
 * Posts JSON to the chat server. The server answers {"code": n, "msg": "...", "data": {...}};
 * the callback gets (data, code, msg) on the main thread. A transport or parse failure is reported
 * as code 500 with null data.
 */
public class ApiClient {
    public static final int ERROR_TRANSPORT = 500;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile String serverAddress = "";

    /** Base URL of the chat server, such as http://127.0.0.1:8080 */
    public static void setServerAddress(String address) {
        serverAddress = address;
    }

    public static String getServerAddress() {
        return serverAddress;
    }

    public static void post(String path, String jsonBody, final ApiCallback callback) {
        Request request = new Request.Builder().url(serverAddress + path)
                .post(RequestBody.create(JSON, jsonBody)).build();
        HttpClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, ERROR_TRANSPORT, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject envelope = new JSONObject(response.body().string());
                    // A missing or non-numeric code counts as a transport failure, code 500.
                    int code = envelope.optInt("code", ERROR_TRANSPORT);
                    JSONObject data = envelope.optJSONObject("data");
                    // Example: {"code":0} with no data delivers an empty object, so success always
                    // comes with non-null data. {"code":3,"msg":"x"} delivers null data, code 3
                    // and msg x.
                    deliver(callback, code == 0 && data == null ? new JSONObject() : data, code,
                            envelope.optString("msg"));
                } catch (Exception e) {
                    deliver(callback, null, ERROR_TRANSPORT, e.getMessage());
                } finally {
                    // Closes the response on every path, including after a parse failure.
                    response.close();
                }
            }
        });
    }

    private static void deliver(final ApiCallback callback, final JSONObject data, final int code,
                                final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(data, code, msg);
            }
        });
    }
}
