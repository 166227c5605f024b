package sh.lilith.lilithchat.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sh.lilith.lilithchat.lib.http.HttpClient;

/**
 * Fetches the SDK's environment config from a config host: POST {scheme}://{host}/sdk/config with
 * the JSON params, answered by the config as JSON.
 */
public class SDKConfigLoader {

    /** Scheme of the config hosts; a setting, so runs can point it at a plain HTTP host. */
    public static String scheme = "https";

    public static class ImCfg {
        public String imHost;
        public int imPort;
    }

    public static class EnvConfig {
        public String envId;
        public int accessType;
        public String protoVersion;
        // Null when the config names none.
        public List<ImCfg> imConfigs;
        public List<String> bizConfigs;
        private final JSONObject json;

        EnvConfig(JSONObject json) {
            this.json = json;
            envId = json.optString("env_id", null);
            accessType = json.optInt("access_type");
            protoVersion = json.optString("proto_version", null);
            JSONArray im = json.optJSONArray("im");
            for (int i = 0; im != null && i < im.length(); i++) {
                ImCfg cfg = new ImCfg();
                cfg.imHost = im.optJSONObject(i).optString("host");
                cfg.imPort = im.optJSONObject(i).optInt("port", -1);
                if (imConfigs == null) {
                    imConfigs = new ArrayList<>();
                }
                imConfigs.add(cfg);
            }
            JSONArray biz = json.optJSONArray("biz");
            for (int i = 0; biz != null && i < biz.length(); i++) {
                if (bizConfigs == null) {
                    bizConfigs = new ArrayList<>();
                }
                bizConfigs.add(biz.optString(i));
            }
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }

    /**
     * Blocks for the HTTP call; returns null when the host cannot be reached or answers with an
     * error or no JSON.
     */
    public static EnvConfig loadConfig(String host, JSONObject params) {
        Request request = new Request.Builder()
                .url(String.format("%s://%s/sdk/config", scheme, host))
                .post(RequestBody.create(MediaType.parse("application/json"), params.toString()))
                .build();
        try (Response response = HttpClient.getInstance().newCall(request).execute()) {
            return response.isSuccessful() ? new EnvConfig(new JSONObject(response.body().string())) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
