/*
 * Wraps the chat server's read endpoints in an in-memory answer cache that all callers share. Each
 * getter builds a cache key and a JSON body and passes them to read. read answers at once from the
 * cache when it can, and otherwise posts through ApiClient and caches a successful answer on the
 * main thread. A counter of invalidations lets read tell whether any invalidation happened while
 * its request was in flight.
 */
package sh.lilith.lilithchat.common.network;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sh.lilith.lilithchat.lib.http.callback.ResultCallback;

/**
 * Cached reads of the chat server. An answer is cached under its key and ids, in the getter's
 * argument order; forceUpdate skips the cache. invalidateCache drops the entries whose ids start
 * with the given ones. Failed reads are not cached, nor are answers to reads started before the
 * last invalidateCache.
 */
public class UserApi {
    public static final String KEY_CHANNEL_INFO = "channel_info";
    public static final String KEY_CHANNEL_MEMBER_SETTING = "channel_member_setting";
    public static final String KEY_USER_SETTING = "user_setting";
    public static final String KEY_GROUP_SETTING = "group_setting";
    public static final String KEY_GROUP_INFO = "group_info";
    public static final String KEY_BLACKLIST = "blacklist";
    public static final String KEY_FRIEND_LIST = "friend_list";
    public static final String CACHE_USER_INFO = "user_info";
    public static final String USER_PROFILE = "user_profile";

    /**
     * ConcurrentHashMap lets invalidateCache remove entries while it iterates the key set, and
     * lets getters on other threads read the entries.
     */
    private static final Map<String, JSONObject> cache = new ConcurrentHashMap<>();
    // Counted on the main thread, where the answers are cached too.
    private static volatile int invalidations;

    public static void invalidateCache(String key, Object... ids) {
        // The count goes up before any entry is removed, so a read already in flight sees a
        // different count when its answer arrives.
        invalidations++;
        String prefix = cacheKey(key, ids);
        for (String entry : cache.keySet()) {
            // Example: invalidateCache("group_setting", 7) builds the prefix group_setting:7. It
            // removes group_setting:7:42 but keeps group_setting:70:42, because of the ':' check.
            // With no ids, every entry under the bare key is removed.
            if (entry.equals(prefix) || entry.startsWith(prefix + ":")) {
                cache.remove(entry);
            }
        }
    }

    /**
     * groupId comes before uid in the key, so invalidateCache(KEY_GROUP_SETTING, groupId) clears
     * the cached settings of every user in that group.
     */
    public static void getGroupSetting(long groupId, long uid, boolean forceUpdate, boolean unused,
                                       ResultCallback<JSONObject> callback) {
        read(cacheKey(KEY_GROUP_SETTING, groupId, uid), forceUpdate, "/whmp/group.getSetting",
                body("group_id", groupId, "uid", uid), callback);
    }

    public static void getGroupInfo(long groupId, boolean forceUpdate, ResultCallback<JSONObject> callback) {
        read(cacheKey(KEY_GROUP_INFO, groupId), forceUpdate, "/whmp/group.info", body("group_id", groupId),
                callback);
    }

    public static void getChannelMemberSetting(long channelId, long uid, boolean forceUpdate,
                                               ResultCallback<JSONObject> callback) {
        read(cacheKey(KEY_CHANNEL_MEMBER_SETTING, channelId, uid), forceUpdate, "/whmp/channel.memSetting",
                body("channelId", channelId, "uid", uid), callback);
    }

    public static void getChannelInfo(long channelId, boolean forceUpdate, ResultCallback<JSONObject> callback) {
        read(cacheKey(KEY_CHANNEL_INFO, channelId), forceUpdate, "/whmp/channel.info",
                body("channelId", channelId), callback);
    }

    public static void getUserSetting(long uid, long targetUid, boolean forceUpdate,
                                      ResultCallback<JSONObject> callback) {
        read(cacheKey(KEY_USER_SETTING, uid, targetUid), forceUpdate, "/whmp/user.getSetting",
                body("uid", uid, "target_uid", targetUid), callback);
    }

    public static void getUserInfo(long uid, boolean forceUpdate, boolean unused,
                                   ResultCallback<JSONObject> callback) {
        read(cacheKey(CACHE_USER_INFO, uid), forceUpdate, "/whmp/user.info", body("uid", uid), callback);
    }

    public static void getFriendList(long uid, boolean forceUpdate, boolean unused,
                                     ResultCallback<JSONObject> callback) {
        read(cacheKey(KEY_FRIEND_LIST, uid), forceUpdate, "/whmp/friend.list", body("uid", uid), callback);
    }

    public static void getBlacklistState(long uid, long targetUid, boolean forceUpdate,
                                         ResultCallback<JSONObject> callback) {
        read(cacheKey(KEY_BLACKLIST, uid, targetUid), forceUpdate, "/whmp/blacklist.state",
                body("uid", uid, "black_uid", targetUid), callback);
    }

    public static void getProfile(long uid, long viewerUid, boolean forceUpdate,
                                  ResultCallback<JSONObject> callback) {
        read(cacheKey(USER_PROFILE, uid, viewerUid), forceUpdate, "/whmp/user.profile",
                body("uid", uid, "viewer_uid", viewerUid), callback);
    }

    private static void read(final String key, boolean forceUpdate, String path, String body,
                             final ResultCallback<JSONObject> callback) {
        // forceUpdate skips only the lookup. The fresh answer still replaces the cached one when
        // it is cached.
        JSONObject cached = forceUpdate ? null : cache.get(key);
        if (cached != null) {
            // A cached answer is delivered at once on the calling thread, not through the main
            // looper, with isCache true and tag and status 0.
            callback.onResponse(cached, true, 0, 0, "");
            return;
        }
        // A snapshot of the count. The callback compares it on the main thread, where ApiClient
        // delivers.
        final int invalidationsBefore = invalidations;
        ApiClient.post(path, body, new ApiCallback() {
            @Override
            public void onResult(JSONObject data, int status, String msg) {
                // Example: a read starts with count 3, and an invalidateCache call for any key
                // raises the count to 4 before the answer arrives. The answer is still passed on
                // but is not cached.
                if (status == 0 && invalidationsBefore == invalidations) {
                    cache.put(key, data);
                }
                // tag is always 0. After a failure, data can be null, so callers check status
                // before they read data.
                callback.onResponse(data, false, 0, status, msg);
            }
        });
    }

    /**
     * Example: cacheKey("user_setting", 5, 9) gives user_setting:5:9. Each id is turned into text
     * with String.valueOf.
     */
    private static String cacheKey(String key, Object... ids) {
        StringBuilder sb = new StringBuilder(key);
        for (Object id : ids) {
            sb.append(':').append(id);
        }
        return sb.toString();
    }

    /**
     * Takes names and values in turn. Example: body("uid", 5, "target_uid", 9) gives
     * {"uid":5,"target_uid":9}. Every name must be a String, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String body(Object... namesAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // A value JSON cannot hold, such as a NaN double, becomes an unchecked exception at
            // the call.
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }
}
