/*
 * Runs a network diagnosis and uploads the result as a signed report, one step at a time on pool
 * threads: start, then the parallel config-host checks, then loadConfig, resolveHost, testImServer
 * and uploadReport. A step that fails skips ahead to the upload. The running flag, the log buffer
 * and the counters map are shared by all steps. Each step checks running, so stop() ends the chain
 * at the next check. Progress events go out through the EventBus from 0 up to 1, or with status -1
 * when the run fails.
 */
package sh.lilith.lilithchat.common.diagnose;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.facebook.react.bridge.WritableMap;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import sh.lilith.lilithchat.account.Account;
import sh.lilith.lilithchat.account.AccountManager;
import sh.lilith.lilithchat.common.event.EventBus;
import sh.lilith.lilithchat.common.event.EventConstants;
import sh.lilith.lilithchat.jni.AccessTypeStore;
import sh.lilith.lilithchat.jni.LilithChatInternal;
import sh.lilith.lilithchat.jni.NetworkCheckManager;
import sh.lilith.lilithchat.lib.http.HttpClient;
import sh.lilith.lilithchat.lib.log.Logger;
import sh.lilith.lilithchat.lib.thread.ThreadPool;
import sh.lilith.lilithchat.lib.util.SignUtil;
import sh.lilith.lilithchat.lib.util.TimeAgoUtil;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sh.lilith.lilithchat.react.util.WritableMapFactory;
import sh.lilith.lilithchat.sdk.EnvConfigRefresher;
import sh.lilith.lilithchat.sdk.SDKConfigLoader;
import sh.lilith.lilithchat.sdk.SdkSettings;
import sh.lilith.lilithchat.sdk.logger.DeviceInfo;

public class DiagnoseManager {

    /**
     * Created eagerly, and the constructor is private, so getInstance always returns this one
     * object.
     */
    private static DiagnoseManager INSTANCE = new DiagnoseManager();
    /** Where reports go; the host is a placeholder that runs point at their own server. */
    public static String uploadUrl = "http://im-diag.example:8080/diag/upload";
    /**
     * Pool threads append to this at the same time; StringBuffer's synchronized append keeps each
     * line whole. It is emptied at both start and stop, so it only ever holds the current run.
     */
    private StringBuffer log = new StringBuffer();
    /**
     * Volatile so that a stop on one thread is seen by the pool threads, which then return early
     * at their next check.
     */
    private volatile boolean running = false;
    /**
     * Holds the "SuccessNum" and "FinishNum" tallies for the parallel host checks; every access is
     * made under its own lock.
     */
    private HashMap<String, Integer> counters = new HashMap<>();
    private NetworkCheckManager networkChecker = NetworkCheckManager.getInstance();

    public static DiagnoseManager getInstance() {
        return INSTANCE;
    }

    private DiagnoseManager() {

    }

    /**
     * Starts one pool task per default host, all in parallel. Only the task that raises FinishNum
     * to the host count picks the next step, so each run calls loadConfig or uploadReport once.
     */
    private void testConfigHosts() {

        final int count = SdkSettings.defaultHosts.size();

        for (final String host : SdkSettings.defaultHosts) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {

                    long connectedSockId = -1;
                    try {
                        Uri uri = Uri.parse(String.format("https://%s", host));
                        connectedSockId = NetworkCheckManager.testConnectionNoLoop(uri.getHost(), uri.getPort() != -1 ? String.valueOf(uri.getPort()) : uri.getScheme(), 3000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The code treats -1 as the only failure value; any other socket id counts as
                    // a connection.
                    log(String.format("config_check %s connect %s ", host, connectedSockId == -1 ? "fail" : "ok"));
                    synchronized (counters) {
                        if (connectedSockId != -1) {
                            int successNum = counters.containsKey("SuccessNum") ? counters.get("SuccessNum") + 1 : 1;
                            counters.put("SuccessNum", successNum);
                            Pair<String, Long> pair = new Pair<String, Long>(host, connectedSockId);
                            // Each reachable host is stored with its socket id, so that
                            // getConfigHost can later choose among them.
                            networkChecker.addAvailableHost(pair);
                        }
                        int finishNum = counters.containsKey("FinishNum") ? counters.get("FinishNum") + 1 : 1;
                        counters.put("FinishNum", finishNum);
                        // Progress grows by 0.6 / 8 for each finished host. For example, 4
                        // finished hosts report 4 * 0.6 / 8 = 0.3.
                        reportProgress(0, finishNum * 0.6d / 8);
                        // count was read before the loop started, so it matches the number of
                        // tasks launched.
                        if (finishNum == count) {
                            //done
                            if (counters.containsKey("SuccessNum") && counters.get("SuccessNum") > 0) {

                                log(String.format("config_get from %s", networkChecker.getConfigHost()));
                                reportProgress(0, 0.6);
                                loadConfig();
                            } else {
                                log("config_check fail");
                                uploadReport();
                            }
                            // Reset under the same lock so that a later run starts from zero.
                            counters.clear();
                        }

                    }
                }
            });
        }

    }

    /**
     * Fetches the server config with env_id and user_id, then applies only what differs from the
     * values stored last time. After that it moves on to the DNS step.
     */
    private void loadConfig() {
        if (!running) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                long userId = currentUserId();
                // The last applied values live in the preferences file named after
                // EnvConfigRefresher. Comparing against them means settings change only when the
                // reply differs.
                SharedPreferences preferences = LilithChatInternal.getContext().getSharedPreferences(EnvConfigRefresher.class.getName(), Context.MODE_PRIVATE);
                String envId = preferences.getString("llc_load_config_env_id_v2", null);
                int accessType = preferences.getInt("llc_load_config_access_type_v2", -1);
                String protoVersion = preferences.getString("llc_load_config_info_v2_proto_version", null);
                JSONObject params = new JSONObject();
                try {
                    params.put("env_id", envId);
                    params.put("user_id", userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SDKConfigLoader.EnvConfig config = SDKConfigLoader.loadConfig(NetworkCheckManager.getInstance().getConfigHost(), params);
                if (config != null) {
                    // When nothing is stored, -1 is used for the comparison, so any other access
                    // type from the server is applied and saved.
                    if (accessType != config.accessType) {
                        AccessTypeStore.getInstance().setAccessType(config.accessType);
                        LilithChatInternal.setAccessType(config.accessType);
                        preferences.edit().putInt("llc_load_config_access_type_v2", config.accessType).apply();
                    }
                    if (TextUtils.isEmpty(protoVersion) || !protoVersion.equalsIgnoreCase(config.protoVersion)) {
                        //需要要改proto
                        preferences.edit().putString("llc_load_config_info_v2_proto_version", config.protoVersion).apply();
                        // A server value of "v2" maps to setting 1, and any other string maps to
                        // 0. The native layer then gets the resulting setting.
                        if ("v2".equals(config.protoVersion)) {
                            SdkSettings.getInstance().setProtoVersion(1);
                        } else {
                            SdkSettings.getInstance().setProtoVersion(0);
                        }
                        LilithChatInternal.setProtoVersion(SdkSettings.getInstance().getProtoVersion());
                    }
                    if (config.imConfigs != null) {
                        String host = SdkSettings.getInstance().getHost();
                        int port = SdkSettings.getInstance().getPort();
                        // Only the first IM entry is used. The host is compared without regard to
                        // case, and an empty current host always takes the server's value.
                        if (TextUtils.isEmpty(host) || !host.equalsIgnoreCase(config.imConfigs.get(0).imHost) || port != config.imConfigs.get(0).imPort) {
                            //需要要改IM 地址配置
                            SdkSettings.getInstance().setHost(config.imConfigs.get(0).imHost);
                            SdkSettings.getInstance().setPort(config.imConfigs.get(0).imPort);
                        }
                    }
                    if (config.bizConfigs != null) {
                        // As with the IM entries, only the first biz entry is applied.
                        SdkSettings.getInstance().setBizHost(config.bizConfigs.get(0));
                    }
                    EnvConfigRefresher.getInstance().applyServerConfig(config);
                    EnvConfigRefresher.getInstance().saveConfigCache(config);
                }
                // This is logged even when the load failed. In that case the chain goes on with
                // the host and port the settings already hold.
                log(String.format("config_get :%s", config == null ? "fail" : config.toString()));
                String host = SdkSettings.getInstance().getHost();
                int port = SdkSettings.getInstance().getPort();
                reportProgress(0, 0.7);
                // Without a usable address, the DNS and socket steps are skipped and the report
                // goes out with what has been logged so far.
                if (TextUtils.isEmpty(host) || port < 0) {
                    uploadReport();
                } else {
                    resolveHost(host, port);
                }

            }
        });

    }

    private void testImServer() {
        if (!running) {
            return;
        }
        final String host = SdkSettings.getInstance().getHost();
        final int port = SdkSettings.getInstance().getPort();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The branches below read the result as follows: 0 means no connection, -1 means
                // connected but the echo send failed, -2 means the echo was sent but no reply
                // came, and any other value means a full round trip.
                long sockId = NetworkCheckManager.testImServerAccessible(host, String.valueOf(port), 3000);
                if (sockId == -1) {
                    log(String.format(Locale.getDefault(), "socket_connect ok, ip: %s ,port:%d", host, port));
                    log(String.format(Locale.getDefault(), "send_echo failed, proto:%d ", SdkSettings.getInstance().getProtoVersion()));
                } else if (sockId == -2) {
                    log(String.format(Locale.getDefault(), "socket_connect ok, ip: %s ,port:%d", host, port));
                    log(String.format(Locale.getDefault(), "send_echo ok,receive response fail, proto:%d ", SdkSettings.getInstance().getProtoVersion()));
                } else if (sockId == 0) {
                    log(String.format(Locale.getDefault(), "socket_connect fail, ip: %s ,port:%d", host, port));
                } else {
                    log(String.format(Locale.getDefault(), "socket_connect ok, ip: %s ,port:%d", host, port));
                    log(String.format(Locale.getDefault(), "send_echo ok,receive response ok,proto:%d", SdkSettings.getInstance().getProtoVersion()));

                }
                // The report is uploaded next whatever the probe returned.
                reportProgress(0, 0.9);
                uploadReport();
            }
        });
    }

    /**
     * Called on loadConfig's pool thread, so the blocking DNS lookup runs there too.
     */
    private void resolveHost(final String host, final int port) {
        if (!running) {
            return;
        }
        try {
            InetAddress loadBalancerAddress = InetAddress.getByName(host);
            log(String.format("config_dns_parse host: %s ,ip:%s ", host, loadBalancerAddress.getHostAddress()));
            reportProgress(0, 0.8);
            if (!TextUtils.isEmpty(loadBalancerAddress.getHostAddress())) {
                testImServer();
            }

        } catch (Exception e) {
            e.printStackTrace();
            log(String.format(Locale.getDefault(), "config_dns_parse fail,host: %s,port:%d", host, port));
            uploadReport();
        }
    }

    /**
     * Sends the log as a signed JSON report with a blocking HTTP call on the current pool thread.
     * It posts the final status and then calls stop.
     */
    private void uploadReport() {
        if (!running) {
            return;
        }
        try {

            // Base64.DEFAULT inserts line breaks in the output. This encoded text is used both as
            // "info" and inside the signature string.
            String infoString = new String(Base64.encode(log.toString().getBytes("utf-8"), Base64.DEFAULT), "utf-8");

            JSONObject jsonObject = new JSONObject();
            int accessType = AccessTypeStore.getInstance().getAccessType();
            jsonObject.put("accessType", accessType);
            long uid = currentUserId();
            jsonObject.put("uid", uid);
            // Seconds, not milliseconds.
            long time = System.currentTimeMillis() / 1000;
            jsonObject.put("timestamp", time);
            String version = String.valueOf(4005002);
            jsonObject.put("version", version);
            jsonObject.put("info", infoString);
            String key = "<SIGN_KEY>";
            // The fields are joined with no separators, in this fixed order. A receiver has to
            // rebuild the exact same string, so changing how any field is formatted changes the
            // signature.
            String signature = key + accessType + uid + time + version + infoString;
            jsonObject.put("signature", SignUtil.sign(signature));

            Request request = new Request.Builder()
                    .url(uploadUrl)
                    .post(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()))
                    .build();
            Response response = HttpClient.getInstance().newCall(request).execute();
            // HTTP success alone is not enough. Only a body whose "ret" is "ok" counts as success
            // (status 1, progress 1); otherwise "data" is sent as the description with status -1.
            if (response.isSuccessful()) {
                byte[] bytes = response.body().bytes();
                String respContent = new String(bytes, "utf-8");
                Logger.d("uploadDiagnoseReport response:" + respContent);
                JSONObject respJson = new JSONObject(respContent);
                if ("ok".equals(respJson.optString("ret"))) {
                    sendProgress(1, 1, "");
                } else {
                    sendProgress(-1, 0, respJson.optString("data"));
                }
            } else {
                // A non-2xx body is never read, so the response is closed here to release the
                // connection.
                response.close();
                sendProgress(-1, 0, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendProgress(-1, 0, "");
            Logger.d("uploadDiagnoseReport error:" + e.getMessage());
        }
        // Reached on every path, including after an exception, so the run always ends and the log
        // is cleared once the report has been tried.
        stop();

    }

    /**
     * The signed-in user's id, or 0 when nobody is signed in.
     */
    private static long currentUserId() {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return account != null ? account.userId : 0;
    }

    private void reportProgress(int status, double progress) {
        sendProgress(status, progress, "");
    }

    /**
     * Status is 0 while running, 1 when done and -1 on failure. The description is added only when
     * it is non-empty, under the key "despcription" as spelled.
     */
    private void sendProgress(int status, double progress, String despcription) {
        WritableMap map = WritableMapFactory.createMap();
        try {
            map.putInt("status", status);
            map.putDouble("progress", progress);
            if (!TextUtils.isEmpty(despcription)) {
                map.putString("despcription", despcription);
            }
            EventBus.getInstance().postData(EventConstants.EventKey.DIAGNOSE_UPLOAD_PROGRESS_CHANGED, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if a run is already active. Otherwise it resets the tallies and the log, writes
     * the header, and calls LilithChatInternal.stop on a pool thread before the host checks;
     * stop() later balances this with resume.
     */
    public void start() {
        if (!running) {
            running = true;
            synchronized (counters) {
                counters.clear();
            }
            if (log.length() > 0) {
                log.delete(0, log.length());
            }
            // The header is appended directly, so it has no timestamp; a trailing newline is added
            // by the format below as well as by log().
            log.append("==== diagnose start==== \n");
            log(String.format("user:%d,platform:android,os:%s,model:%s\n", currentUserId(), DeviceInfo.getOsVersion(), DeviceInfo.getModel()));
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    LilithChatInternal.stop();
                    testConfigHosts();
                }
            });
        }

    }

    /**
     * Sets running to false first, so steps already in flight return at their next check. It then
     * clears the log and tallies and resumes the chat layer on a pool thread.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        if (log.length() > 0) {
            log.delete(0, log.length());
        }

        synchronized (counters) {
            counters.clear();
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                LilithChatInternal.resume();
            }
        });
    }


    /**
     * Entries made outside a run are dropped. Each entry gets a formatted time prefix and a
     * trailing newline.
     */
    public void log(String info) {
        if (!running) {
            return;
        }
        String item = String.format("%s %s \n", TimeAgoUtil.formatTime(System.currentTimeMillis()), info);
        log.append(item);
    }
}
