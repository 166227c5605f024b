/*
 * Fills the shared selection list with the current account's friends and turns the confirmed uids
 * into contacts for a listener. The constructor sets the title and starts the friend request at
 * once. The response callback adds one row per friend whose uid is not excluded, then refreshes
 * the list. onRetry repeats the request. On confirm, each picked uid becomes a SelectableContact
 * passed to the listener, if one is set.
 */
package sh.lilith.lilithchat.pages.group;

import net.neevek.android.lib.paginize.PageActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.account.AccountManager;
import sh.lilith.lilithchat.common.network.UserApi;
import sh.lilith.lilithchat.lib.http.callback.ResultCallback;
import sh.lilith.lilithchat.pojo.SelectableContact;

/**
 * Picks friends of the current account, leaving out excludeUids. createGroup only chooses the
 * title; minCount is the fewest friends confirm accepts. The one caller of the five-argument form
 * passes no checkedUids (null).
 */
public class SelectContactListPage extends SelectListPage {

    /**
     * Receives the picked contacts once the page has closed.
     */
    public interface OnSelectContactConfirmClickedListener {
        void onConfirmClicked(List<SelectableContact> selectedFriendsList);
    }

    /**
     * Never null after construction, so contains can be called without a check.
     */
    private final List<Long> excludeUids;
    private OnSelectContactConfirmClickedListener listener;

    public SelectContactListPage(PageActivity pageActivity, boolean createGroup, int minCount, List<Long> excludeUids) {
        this(pageActivity, createGroup, minCount, null, excludeUids);
    }

    public SelectContactListPage(PageActivity pageActivity, boolean createGroup, int minCount,
                                 List<Long> checkedUids, List<Long> excludeUids) {
        super(pageActivity, minCount);
        // A null list means nothing is excluded.
        this.excludeUids = excludeUids != null ? excludeUids : new ArrayList<Long>();
        setPageTitle(createGroup ? R.string.lilithchat_sdk_create_group : R.string.lilithchat_sdk_add_members);
        // The request starts while the page is being built, with the loading view shown until the
        // callback decides between content and error.
        loadFriends();
    }

    public void setOnSelectContactConfirmClickedListener(OnSelectContactConfirmClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Loads again after a failure and returns true to report that the retry was handled.
     */
    @Override
    public boolean onRetry() {
        loadFriends();
        return true;
    }

    private void loadFriends() {
        showLoading();
        UserApi.getFriendList(AccountManager.getInstance().getCurrentAccount().uid, false, false,
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result, boolean isCache, int tag, int status, String msg) {
                        // A null result or a missing "list" array is treated like a failed status.
                        JSONArray friends = result != null ? result.optJSONArray("list") : null;
                        if (status != 0 || friends == null) {
                            showError();
                            return;
                        }
                        showContent();
                        for (int i = 0; i < friends.length(); ++i) {
                            JSONObject friend = friends.optJSONObject(i);
                            // The uid is boxed to a Long, so contains compares by value against
                            // the excluded uids.
                            if (!excludeUids.contains(friend.optLong("uid"))) {
                                addRow(friend.optLong("uid"), friend.optString("nickname"), friend.optString("avatar_url"));
                            }
                        }
                        // Called once after all rows are added, so the adapter redraws a single
                        // time.
                        rowsChanged();
                    }
                });
    }

    @Override
    protected void onConfirm(List<Long> pickedUids) {
        // Each contact gets only its userId, and the picked order is kept.
        List<SelectableContact> contacts = new ArrayList<>();
        for (Long uid : pickedUids) {
            SelectableContact contact = new SelectableContact();
            contact.userId = uid;
            contacts.add(contact);
        }
        // Without a listener the page still closes, since the base class hides it before this
        // call, and the choice is dropped.
        if (listener != null) {
            listener.onConfirmClicked(contacts);
        }
    }
}
