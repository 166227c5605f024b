/*
 * Keeps chat users' names and avatars in the local database and fetches the missing ones from the
 * chat server. loadUsers moves to a worker thread, checks each listed user against the stored rows
 * and passes the missing ids to fetch. fetch asks UserApi about each id in parallel and saves
 * every successful answer. A shared counter runs the completion step once, after the last answer
 * arrives, and that step posts the listener to the main thread.
 */
package sh.lilith.lilithchat.common.db;

import com.activeandroid.Cache;
import com.activeandroid.query.Select;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import sh.lilith.lilithchat.common.network.UserApi;
import sh.lilith.lilithchat.lib.http.callback.ResultCallback;
import sh.lilith.lilithchat.lib.thread.ThreadPool;
import sh.lilith.lilithchat.pojo.UserBasicInfo;

/**
 * The local copy of chat users' names and avatars, one row per user id.
 */
public class UserInfoDao {
    private static final UserInfoDao sInstance = new UserInfoDao();

    public interface OnUsersLoadedListener {
        void onLoaded();
    }

    public static UserInfoDao getInstance() {
        return sInstance;
    }

    public void save(UserBasicInfo info) {
        if (!Cache.isInitialized()) {
            return;
        }
        info.save();
    }

    /** The stored user, or null. */
    public UserBasicInfo getUser(long uid) {
        if (!Cache.isInitialized()) {
            return null;
        }
        // executeSingle returns the first row with this user id, or null.
        return new Select().from(UserBasicInfo.class).where("user_id=?", uid).executeSingle();
    }

    /**
     * Fetches the listed users that are not stored yet (all of them when refresh is set), then
     * calls the listener once on the main thread.
     */
    public void loadUsers(final List<UserBasicInfo> users, final boolean refresh, final OnUsersLoadedListener listener) {
        // The lookups and requests run off the caller's thread. listener is called without a null
        // check, so it must be non-null.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // done can run on this worker thread or on the thread that delivers the last
                // answer, so it always re-posts the listener to the main thread.
                final Runnable done = new Runnable() {
                    @Override
                    public void run() {
                        ThreadPool.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoaded();
                            }
                        });
                    }
                };
                List<Long> missing = new ArrayList<Long>();
                for (UserBasicInfo user : users) {
                    // Example: refresh is false, users are 1 and 2, and only 1 is stored, so only
                    // 2 goes to fetch. Before the database starts, getUser returns null, so every
                    // user is fetched.
                    if (refresh || getUser(user.userId) == null) {
                        missing.add(user.userId);
                    }
                }
                // When nothing is missing, including when users is empty, the listener still runs
                // once. fetch is never called with an empty list, because its counter would then
                // never count down to zero.
                if (missing.isEmpty()) {
                    done.run();
                } else {
                    fetch(missing, done);
                }
            }
        });
    }

    /** Fetches the users' info from the chat server, saves each one here, then runs done. */
    private void fetch(final List<Long> uids, final Runnable done) {
        // Starts at the number of requests. The answer that takes it to zero runs done, so done
        // runs once, whatever statuses came back.
        final AtomicInteger pending = new AtomicInteger(uids.size());
        for (final Long uid : uids) {
            UserApi.getUserInfo(uid, true, false, new ResultCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject result, boolean isCache, int tag, int status, String msg) {
                    // A failed answer is not saved but still counts down, so one failure does not
                    // hold back the listener.
                    if (status == 0) {
                        UserBasicInfo user = new UserBasicInfo();
                        user.userId = uid;
                        // optString gives an empty string when the field is missing.
                        user.nickname = result.optString("nickname");
                        user.avatarUrl = result.optString("avatar_url");
                        save(user);
                    }
                    if (pending.decrementAndGet() == 0) {
                        done.run();
                    }
                }
            });
        }
    }
}
