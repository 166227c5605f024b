/*
 * Applies a server-sent environment config to the process-wide settings singletons and stores its
 * identity fields. applyServerConfig changes memory at once. saveConfigCache writes to a private
 * preference file named after this class.
 */
package sh.lilith.lilithchat.sdk;

import android.content.Context;

import sh.lilith.lilithchat.jni.AccessTypeStore;
import sh.lilith.lilithchat.jni.LilithChatInternal;

/**
 * Puts a loaded server config into effect and keeps it in its own preference file, which the
 * next config request reads back (env id, access type, protocol version).
 */
public class EnvConfigRefresher {

    private static final EnvConfigRefresher INSTANCE = new EnvConfigRefresher();

    public static EnvConfigRefresher getInstance() {
        return INSTANCE;
    }

    public void applyServerConfig(SDKConfigLoader.EnvConfig config) {
        AccessTypeStore.getInstance().setAccessType(config.accessType);
        // Only the exact string "v2" selects protocol 1; null or any other value, such as "v1",
        // selects 0.
        SdkSettings.getInstance().setProtoVersion("v2".equals(config.protoVersion) ? 1 : 0);
        if (config.imConfigs != null) {
            // Only the first IM entry and the first biz host are used; EnvConfig leaves each list
            // null unless it added an item, so get(0) has an element.
            SdkSettings.getInstance().setHost(config.imConfigs.get(0).imHost);
            SdkSettings.getInstance().setPort(config.imConfigs.get(0).imPort);
        }
        if (config.bizConfigs != null) {
            SdkSettings.getInstance().setBizHost(config.bizConfigs.get(0));
        }
    }

    public void saveConfigCache(SDKConfigLoader.EnvConfig config) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        LilithChatInternal.getContext().getSharedPreferences(EnvConfigRefresher.class.getName(), Context.MODE_PRIVATE).edit()
                .putString("llc_load_config_env_id_v2", config.envId)
                .putInt("llc_load_config_access_type_v2", config.accessType)
                .putString("llc_load_config_info_v2_proto_version", config.protoVersion)
                .apply();
    }
}
