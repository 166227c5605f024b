/*
 * Ties each locally stored user profile to the user_basic_info table through ActiveAndroid's
 * Model. user_id is the only column in its unique group, so saving a row for a user already stored
 * replaces that row.
 */
package sh.lilith.lilithchat.pojo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A chat user's name, avatar and titles, kept locally; one row per user.
 */
@Table(name = "user_basic_info")
public class UserBasicInfo extends Model {
    @Column(name = "user_id", uniqueGroups = "UNX_user_basic_info", onUniqueConflicts = Column.ConflictAction.REPLACE)
    public long userId;
    @Column(name = "avatar_url")
    public String avatarUrl;
    @Column(name = "nickname")
    public String nickname;
    @Column(name = "title")
    public String title;
    @Column(name = "badge_url")
    public String badgeUrl;
    @Column(name = "sub_title_list")
    public String subTitleList;
    @Column(name = "timestamp")
    public long timestamp;
}
