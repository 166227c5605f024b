package sh.lilith.lilithchat.common.db;

import com.activeandroid.Cache;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import sh.lilith.lilithchat.pojo.NewFriendReq;

public class DbHelper {

    /** The stored friend requests; empty while the database is not started. */
    public static List<NewFriendReq> getNewFriendRequests() {
        if (!Cache.isInitialized()) {
            return new ArrayList<NewFriendReq>();
        }
        return new Select().from(NewFriendReq.class).orderBy("Id ASC").execute();
    }
}
