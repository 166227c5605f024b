/*
 * Builds the removal list from a channel's member array in the constructor, skipping null entries
 * and the owner. Names and avatars come from the local user cache. At least one member must be
 * ticked before confirm is enabled, and the picked uids go unchanged to the listener.
 */
package sh.lilith.lilithchat.pages.group;

import net.neevek.android.lib.paginize.PageActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.common.db.UserInfoDao;
import sh.lilith.lilithchat.pojo.UserBasicInfo;

/**
 * Picks channel members to remove. The owner (role 1) is not listed; names and avatars come from
 * the local user cache (the uid shows when the user is not cached).
 */
public class SelectGroupMemberListPage extends SelectListPage {

    public interface OnSelectGroupMemberConfirmClickedListener {
        void onSelectGroupMembers(List<Long> uids);
    }

    private OnSelectGroupMemberConfirmClickedListener listener;

    public SelectGroupMemberListPage(PageActivity pageActivity, JSONArray members) {
        // A minimum of 1 keeps confirm disabled until a member is ticked.
        super(pageActivity, 1);
        setPageTitle(R.string.lilithchat_sdk_remove_members);
        for (int i = 0; i < members.length(); ++i) {
            JSONObject member = members.optJSONObject(i);
            if (member != null && member.optInt("role") != 1) {
                long uid = member.optLong("uid");
                UserBasicInfo user = UserInfoDao.getInstance().getUser(uid);
                // With no cached user the uid string is the label and the avatar is null, so the
                // row keeps the default avatar.
                addRow(uid, user != null ? user.nickname : String.valueOf(uid), user != null ? user.avatarUrl : null);
            }
        }
        // Rows are added synchronously here, so the list is complete before the page is shown.
        rowsChanged();
    }

    public void setOnSelectGroupMemberConfirmClickedListener(OnSelectGroupMemberConfirmClickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm(List<Long> pickedUids) {
        // Without a listener the choice is dropped after the page closes.
        if (listener != null) {
            listener.onSelectGroupMembers(pickedUids);
        }
    }
}
