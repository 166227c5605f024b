package sh.lilith.lilithchat.common.db;

import com.activeandroid.Cache;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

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

    /** Fetches users from the chat server and saves them here, then runs done; set by the chat SDK's start. */
    public interface UserFetcher {
        void fetch(List<Long> uids, Runnable done);
    }

    private volatile UserFetcher fetcher;

    public static UserInfoDao getInstance() {
        return sInstance;
    }

    public void setUserFetcher(UserFetcher fetcher) {
        this.fetcher = fetcher;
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
        return new Select().from(UserBasicInfo.class).where("user_id=?", uid).executeSingle();
    }

    /**
     * Fetches the listed users that are not stored yet (all of them when refresh is set), then
     * calls the listener once on the main thread.
     */
    public void loadUsers(final List<UserBasicInfo> users, final boolean refresh, final OnUsersLoadedListener listener) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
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
                    if (refresh || getUser(user.userId) == null) {
                        missing.add(user.userId);
                    }
                }
                UserFetcher f = fetcher;
                if (missing.isEmpty() || f == null) {
                    done.run();
                } else {
                    f.fetch(missing, done);
                }
            }
        });
    }
}
