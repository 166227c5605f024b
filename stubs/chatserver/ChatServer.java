package chatserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game's chat server (not available here): an HTTP server on 127.0.0.1 that
 * answers the /whmp/* calls of the chat SDK from in-memory state (users, friends and friend
 * requests, blacklists, channels and their members and settings, groups, mute settings) that the
 * calls change. Every answer is {"code": n, "msg": "...", "data": {...}}, code 0 = success.
 * It also keeps uploaded images: a PUT of a file to /upload/<path> is served by GET /image/<path>
 * (also with the image server's size suffix "!big"). Calls are handled one at a time, but a host
 * can have the next answer of a path sent late, while later calls are answered.
 */
public class ChatServer {
    public static final int ERROR_NOT_FOUND = 1;
    public static final int ERROR_BLACKLIST_FULL = 2;
    public static final int ERROR_NOT_ALLOWED = 3;

    /** Answers one call; throws Failure for an error answer. */
    public interface Endpoint {
        JSONObject handle(JSONObject request) throws Exception;
    }

    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Long> lateAnswers = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<Long, JSONObject> users = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> friends = new HashMap<>();
    private final List<long[]> friendRequests = new ArrayList<>();
    private final Map<Long, Set<Long>> blacklists = new HashMap<>();
    private final Map<Long, JSONObject> channels = new LinkedHashMap<>();
    private final Map<Long, JSONObject> groups = new HashMap<>();
    private final Map<String, Integer> recvSettings = new HashMap<>();
    private final Map<String, JSONArray> channelSettings = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int blacklistMax = 50;
    private long nextChannelId = 1000;

    public static ChatServer start() throws IOException {
        return new ChatServer();
    }

    private ChatServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        addEndpoints();
        server.setExecutor(executor);
        server.start();
    }

    /** Base URL, such as http://127.0.0.1:40123 */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public synchronized void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The next call of the path is handled at once, but its answer is sent after the delay. */
    public synchronized void answerNextLate(String path, long delayMillis) {
        lateAnswers.put(path, delayMillis);
    }

    // ---- state set up by the host of the stand-in ----

    public synchronized JSONObject addUser(long uid, String nickname, String avatarUrl) {
        JSONObject user = new JSONObject();
        try {
            user.put("uid", uid).put("nickname", nickname).put("avatar_url", avatarUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        users.put(uid, user);
        return user;
    }

    public synchronized void addFriends(long uid, long otherUid) {
        friendsOf(uid).add(otherUid);
        friendsOf(otherUid).add(uid);
    }

    public synchronized long addChannel(String name, long ownerUid, long... memberUids) throws JSONException {
        long[] all = new long[memberUids.length + 1];
        all[0] = ownerUid;
        System.arraycopy(memberUids, 0, all, 1, memberUids.length);
        return createChannel(name, all);
    }

    public synchronized void addGroup(long groupId, String name, String avatarUrl, long... memberUids)
            throws JSONException {
        JSONArray members = new JSONArray();
        for (long uid : memberUids) {
            members.put(uid);
        }
        groups.put(groupId, new JSONObject().put("group_name", name).put("group_avatar_url", avatarUrl)
                .put("members", members));
    }

    public synchronized void setBlacklistMax(int max) {
        blacklistMax = max;
    }

    // ---- state read back ----

    public synchronized boolean isBlacklisted(long uid, long blackUid) {
        return blacklistOf(uid).contains(blackUid);
    }

    public synchronized boolean hasFriendRequest(long uid, long targetUid) {
        for (long[] request : friendRequests) {
            if (request[0] == uid && request[1] == targetUid) {
                return true;
            }
        }
        return false;
    }

    public synchronized JSONObject channel(long channelId) {
        return channels.get(channelId);
    }

    public synchronized Integer recvSetting(String kind, long id, long otherId) {
        return recvSettings.get(kind + ":" + id + ":" + otherId);
    }

    /** The bytes uploaded to /upload/path, or null. */
    public synchronized byte[] image(String path) {
        return images.get(path);
    }

    // ---- calls ----

    private void addEndpoints() {
        on("/whmp/user.info", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                return user(req.getLong("uid"));
            }
        });
        on("/whmp/user.profile", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                JSONObject user = user(req.getLong("uid"));
                JSONObject profile = user.optJSONObject("profile");
                return profile != null ? profile : new JSONObject().put("name", user.optString("nickname"))
                        .put("avatar_url", user.optString("avatar_url"));
            }
        });
        on("/whmp/user.setAvatar", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                JSONObject user = user(req.getLong("uid")).put("avatar_url", req.getString("avatar_url"));
                if (user.optJSONObject("profile") != null) {
                    user.getJSONObject("profile").put("avatar_url", req.getString("avatar_url"));
                }
                return new JSONObject();
            }
        });
        on("/whmp/user.getSetting", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                return recvSettingOf("user", req.getLong("uid"), req.getLong("target_uid"));
            }
        });
        on("/whmp/user.updateSetting", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                user(req.getLong("target_uid"));
                return updateRecvSetting("user", req.getLong("uid"), req.getLong("target_uid"), req);
            }
        });
        on("/whmp/group.info", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                JSONObject group = group(req.getLong("group_id"));
                return new JSONObject().put("group_name", group.getString("group_name"))
                        .put("group_avatar_url", group.getString("group_avatar_url"));
            }
        });
        on("/whmp/group.members", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                JSONArray uids = group(req.getLong("group_id")).getJSONArray("members");
                JSONArray list = new JSONArray();
                for (int i = 0; i < uids.length(); ++i) {
                    list.put(user(uids.getLong(i)));
                }
                return new JSONObject().put("list", list);
            }
        });
        on("/whmp/group.getSetting", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                return recvSettingOf("group", req.getLong("group_id"), req.getLong("uid"));
            }
        });
        on("/whmp/group.updateSetting", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                group(req.getLong("group_id"));
                return updateRecvSetting("group", req.getLong("group_id"), req.getLong("uid"), req);
            }
        });
        on("/whmp/friend.list", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                JSONArray list = new JSONArray();
                for (long uid : friendsOf(req.getLong("uid"))) {
                    list.put(user(uid));
                }
                return new JSONObject().put("list", list);
            }
        });
        on("/whmp/friend.sendRequest", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                long uid = req.getLong("uid");
                long target = req.getLong("target_uid");
                user(target);
                if (friendsOf(uid).contains(target)) {
                    throw new Failure(ERROR_NOT_ALLOWED, "already friends");
                }
                friendRequests.add(new long[] {uid, target, req.optInt("request_source")});
                return new JSONObject();
            }
        });
        on("/whmp/blacklist.state", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                boolean added = blacklistOf(req.getLong("uid")).contains(req.getLong("black_uid"));
                return new JSONObject().put("is_added", added ? 1 : 0);
            }
        });
        on("/whmp/blacklist.add", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                Set<Long> list = blacklistOf(req.getLong("uid"));
                long blackUid = req.getLong("black_uid");
                if (!list.contains(blackUid) && list.size() >= blacklistMax) {
                    throw new Failure(ERROR_BLACKLIST_FULL, "blacklist full");
                }
                list.add(blackUid);
                return new JSONObject();
            }
        });
        on("/whmp/blacklist.remove", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                blacklistOf(req.getLong("uid")).remove(req.getLong("black_uid"));
                return new JSONObject();
            }
        });
        on("/whmp/channel.list", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                JSONArray list = new JSONArray();
                for (JSONObject channel : channels.values()) {
                    if (roleOf(channel, req.getLong("uid")) >= 0) {
                        list.put(new JSONObject().put("channelId", channel.getLong("channelId"))
                                .put("name", channel.getString("name")).put("extra", channel.get("extra")));
                    }
                }
                return new JSONObject().put("channels", list);
            }
        });
        on("/whmp/channel.info", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                return channelOf(req.getLong("channelId"));
            }
        });
        on("/whmp/channel.create", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                JSONArray members = req.getJSONArray("members");
                long[] uids = new long[members.length() + 1];
                uids[0] = req.getLong("uid");
                for (int i = 0; i < members.length(); ++i) {
                    uids[i + 1] = members.getLong(i);
                }
                long channelId = createChannel(req.optString("name"), uids);
                channels.get(channelId).put("extra", req.opt("extra") != null ? req.get("extra") : "");
                return new JSONObject().put("channelId", channelId);
            }
        });
        on("/whmp/channel.infoUpdate", new Endpoint() {
            // No membership check: a member who just left still updates the channel's avatars.
            public JSONObject handle(JSONObject req) throws Exception {
                JSONObject channel = channelOf(req.getLong("channelId"));
                if (req.has("name")) {
                    channel.put("name", req.getString("name"));
                }
                if (req.has("extra")) {
                    channel.put("extra", req.get("extra"));
                }
                return new JSONObject();
            }
        });
        on("/whmp/channel.quit", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                JSONObject channel = memberChannel(req);
                channel.getJSONArray("members").remove(indexOf(channel, req.getLong("uid")));
                return new JSONObject();
            }
        });
        on("/whmp/channel.memAdd", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                JSONObject channel = memberChannel(req);
                JSONArray add = req.getJSONArray("members");
                for (int i = 0; i < add.length(); ++i) {
                    if (roleOf(channel, add.getLong(i)) < 0) {
                        channel.getJSONArray("members").put(member(user(add.getLong(i)).getLong("uid"), 0));
                    }
                }
                return new JSONObject();
            }
        });
        on("/whmp/channel.memRemove", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                JSONObject channel = memberChannel(req);
                if (roleOf(channel, req.getLong("uid")) != 1) {
                    throw new Failure(ERROR_NOT_ALLOWED, "only the owner removes members");
                }
                JSONArray remove = req.getJSONArray("members");
                for (int i = 0; i < remove.length(); ++i) {
                    int index = indexOf(channel, remove.getLong(i));
                    if (index >= 0) {
                        channel.getJSONArray("members").remove(index);
                    }
                }
                return new JSONObject();
            }
        });
        on("/whmp/channel.memSetting", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                JSONArray settings = channelSettings.get(req.getLong("channelId") + ":" + req.getLong("uid"));
                return new JSONObject().put("settings", settings != null ? settings : new JSONArray());
            }
        });
        on("/whmp/channel.memSettingUpdate", new Endpoint() {
            public JSONObject handle(JSONObject req) throws Exception {
                memberChannel(req);
                channelSettings.put(req.getLong("channelId") + ":" + req.getLong("uid"), req.getJSONArray("settings"));
                return new JSONObject();
            }
        });
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        Long delay;
        synchronized (this) {
            if (path.startsWith("/upload/") || path.startsWith("/image/")) {
                hostImage(exchange, path);
                return;
            }
            body = envelope(exchange).toString().getBytes(StandardCharsets.UTF_8);
            delay = lateAnswers.remove(path);
        }
        if (delay != null) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject envelope(HttpExchange exchange) throws IOException {
        JSONObject envelope = new JSONObject();
        try {
            Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
            try {
                if (endpoint == null) {
                    throw new Failure(404, "no such call");
                }
                JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()),
                        StandardCharsets.UTF_8));
                envelope.put("code", 0).put("msg", "").put("data", endpoint.handle(request));
            } catch (Failure f) {
                envelope.put("code", f.code).put("msg", f.getMessage());
            } catch (Exception e) {
                envelope.put("code", 400).put("msg", String.valueOf(e.getMessage()));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return envelope;
    }

    private void hostImage(HttpExchange exchange, String path) throws IOException {
        byte[] body = new byte[0];
        int status = 200;
        if (path.startsWith("/upload/") && "PUT".equals(exchange.getRequestMethod())) {
            images.put(path.substring("/upload/".length()), readAll(exchange.getRequestBody()));
        } else if (path.startsWith("/image/") && "GET".equals(exchange.getRequestMethod())) {
            body = images.get(path.substring("/image/".length()).replaceFirst("!big$", ""));
            status = body == null ? 404 : 200;
        } else {
            status = 405;
        }
        exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private long createChannel(String name, long[] uids) throws JSONException {
        long channelId = nextChannelId++;
        JSONArray members = new JSONArray();
        for (int i = 0; i < uids.length; ++i) {
            members.put(member(uids[i], i == 0 ? 1 : 0));
        }
        channels.put(channelId, new JSONObject().put("channelId", channelId).put("name", name)
                .put("extra", "").put("members", members));
        return channelId;
    }

    private static JSONObject member(long uid, int role) throws JSONException {
        return new JSONObject().put("uid", uid).put("role", role);
    }

    private JSONObject user(long uid) throws Failure {
        JSONObject user = users.get(uid);
        if (user == null) {
            throw new Failure(ERROR_NOT_FOUND, "no user " + uid);
        }
        return user;
    }

    private JSONObject group(long groupId) throws Failure {
        JSONObject group = groups.get(groupId);
        if (group == null) {
            throw new Failure(ERROR_NOT_FOUND, "no group " + groupId);
        }
        return group;
    }

    private JSONObject channelOf(long channelId) throws Failure {
        JSONObject channel = channels.get(channelId);
        if (channel == null) {
            throw new Failure(ERROR_NOT_FOUND, "no channel " + channelId);
        }
        return channel;
    }

    /** The request's channel, when the requesting uid is one of its members. */
    private JSONObject memberChannel(JSONObject req) throws Exception {
        JSONObject channel = channelOf(req.getLong("channelId"));
        if (roleOf(channel, req.getLong("uid")) < 0) {
            throw new Failure(ERROR_NOT_ALLOWED, "not a member");
        }
        return channel;
    }

    private static int indexOf(JSONObject channel, long uid) throws JSONException {
        JSONArray members = channel.getJSONArray("members");
        for (int i = 0; i < members.length(); ++i) {
            if (members.getJSONObject(i).getLong("uid") == uid) {
                return i;
            }
        }
        return -1;
    }

    /** 1 = owner, 0 = member, -1 = not in the channel. */
    private static int roleOf(JSONObject channel, long uid) throws JSONException {
        int index = indexOf(channel, uid);
        return index < 0 ? -1 : channel.getJSONArray("members").getJSONObject(index).getInt("role");
    }

    private JSONObject recvSettingOf(String kind, long id, long otherId) throws JSONException {
        Integer value = recvSettings.get(kind + ":" + id + ":" + otherId);
        return new JSONObject().put("recv_msg_setting", value != null ? value : 0);
    }

    private JSONObject updateRecvSetting(String kind, long id, long otherId, JSONObject req) throws JSONException {
        recvSettings.put(kind + ":" + id + ":" + otherId, req.getInt("recv_msg_setting"));
        return new JSONObject();
    }

    private Set<Long> friendsOf(long uid) {
        Set<Long> set = friends.get(uid);
        if (set == null) {
            friends.put(uid, set = new LinkedHashSet<>());
        }
        return set;
    }

    private Set<Long> blacklistOf(long uid) {
        Set<Long> set = blacklists.get(uid);
        if (set == null) {
            blacklists.put(uid, set = new LinkedHashSet<>());
        }
        return set;
    }
}
