package sh.lilith.lilithchat.pojo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A friend request received from the user uid.
 */
@Table(name = "new_friend_req")
public class NewFriendReq extends Model {
    @Column(name = "uid", uniqueGroups = "UNX_new_friend_req", onUniqueConflicts = Column.ConflictAction.REPLACE)
    public long uid;
}
