package sh.lilith.lilithchat.common.blacklist;

/** Tracks whether the cached blacklist is stale after the user changed it. */
public class BlacklistManager {
    private static final BlacklistManager instance = new BlacklistManager();

    private volatile boolean needRefresh;

    public static BlacklistManager getInstance() {
        return instance;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
