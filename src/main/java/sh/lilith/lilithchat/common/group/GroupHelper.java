package sh.lilith.lilithchat.common.group;

import net.neevek.android.lib.paginize.PageActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.account.AccountManager;
import sh.lilith.lilithchat.common.db.UserInfoDao;
import sh.lilith.lilithchat.common.diagnose.ToastHelper;
import sh.lilith.lilithchat.common.network.ApiCallback;
import sh.lilith.lilithchat.common.network.ApiClient;
import sh.lilith.lilithchat.im.storage.ConversationKey;
import sh.lilith.lilithchat.pages.chat.ChatDialogPage;
import sh.lilith.lilithchat.pojo.SelectableContact;
import sh.lilith.lilithchat.pojo.UserBasicInfo;

/** Group channel helpers: the stitched group avatar and creating a channel. */
public class GroupHelper {
    private static final int AVATAR_TILES = 4;

    /**
     * The avatar URLs of the first members (as many as the group avatar has tiles), in the given
     * order, joined with ';'. Users not in the local user cache are skipped.
     */
    public static String buildAvatar(List<Long> uids) {
        StringBuilder sb = new StringBuilder();
        int tiles = 0;
        for (Long uid : uids) {
            UserBasicInfo user = UserInfoDao.getInstance().getUser(uid);
            if (user == null || tiles == AVATAR_TILES) {
                continue;
            }
            sb.append(tiles++ == 0 ? "" : ";").append(user.avatarUrl);
        }
        return sb.toString();
    }

    /** Creates a channel of the current account and the contacts, then opens its chat. */
    public static void createGroup(List<SelectableContact> contacts, final PageActivity pageActivity) {
        long uid = AccountManager.getInstance().getCurrentAccount().uid;
        final List<Long> uids = new ArrayList<>();
        uids.add(uid);
        JSONArray members = new JSONArray();
        for (SelectableContact contact : contacts) {
            members.put(contact.userId);
            uids.add(contact.userId);
        }
        final String avatar = buildAvatar(uids);
        try {
            JSONObject request = new JSONObject().put("uid", uid).put("members", members)
                    .put("extra", new JSONObject().put("avatar", avatar));
            ApiClient.post("/whmp/channel.create", request.toString(), new ApiCallback() {
                @Override
                public void onResult(JSONObject data, int status, String msg) {
                    if (status == 0) {
                        ChatDialogPage.newInstance(pageActivity, ConversationKey.create(5, data.optLong("channelId")),
                                "", avatar, null).show(true);
                    } else {
                        ToastHelper.showToast(pageActivity.getString(R.string.lilithchat_sdk_network_error));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
