/*
 * Shows one user's profile. In parallel it loads the locally stored new friend requests, the
 * current account's friend list, the target's profile and the target's user info, then renders the
 * profile with add-friend and send-message buttons. The target uid lives in the page bundle under
 * uidKeySimple and is also copied to the uid field, which rendering and caching use. Every onShow
 * or retry reruns loadData and applies the combined result on the main thread. The fetched profile
 * stays in profileJson, so rebuildLayout can re-render it after an orientation change without
 * fetching again.
 */
package sh.lilith.lilithchat.user.profile.page;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.neevek.android.lib.paginize.PageActivity;
import net.neevek.android.lib.paginize.annotation.InjectViewByName;
import net.neevek.android.lib.paginize.annotation.InsertPageLayoutByName;

import org.json.JSONArray;
import org.json.JSONObject;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.account.AccountManager;
import sh.lilith.lilithchat.common.db.DbHelper;
import sh.lilith.lilithchat.common.db.UserInfoDao;
import sh.lilith.lilithchat.common.event.EventBus;
import sh.lilith.lilithchat.common.event.EventConstants;
import sh.lilith.lilithchat.common.image.ImageCache;
import sh.lilith.lilithchat.common.network.ApiCallback;
import sh.lilith.lilithchat.common.network.ApiClient;
import sh.lilith.lilithchat.common.network.UserApi;
import sh.lilith.lilithchat.common.page.BaseBundlePage;
import sh.lilith.lilithchat.im.storage.ConversationKey;
import sh.lilith.lilithchat.lib.task.Emitter;
import sh.lilith.lilithchat.lib.task.ErrorHandler;
import sh.lilith.lilithchat.lib.task.ResultMapper;
import sh.lilith.lilithchat.lib.task.Task;
import sh.lilith.lilithchat.lib.task.TaskSource;
import sh.lilith.lilithchat.lib.http.callback.ResultCallback;
import sh.lilith.lilithchat.lib.thread.ThreadPool;
import sh.lilith.lilithchat.lib.ui.CircleImageView;
import sh.lilith.lilithchat.lib.util.ImageLoader;
import sh.lilith.lilithchat.pages.chat.ChatDialogPage;
import sh.lilith.lilithchat.pojo.NewFriendReq;
import sh.lilith.lilithchat.pojo.UserBasicInfo;
import sh.lilith.lilithchat.sdk.SdkRouter;

/**
 * The outer page layout comes from this annotation. The profile content itself is a separate inner
 * layout that rebuildLayout inflates into profileView.
 */
@InsertPageLayoutByName(parent = "lilithchat_sdk_layout_content_container", value = "lilithchat_sdk_page_profile")
public class ProfilePage extends BaseBundlePage implements View.OnClickListener {

    /**
     * Key for the uid in the page's own bundle. loadData's tasks and onClick read the uid through
     * this key.
     */
    private final static String uidKeySimple = ProfilePage.class.getSimpleName() + "_param_uid";
    /**
     * A separate key used only in the saved-instance Bundle. onSaveInstanceState writes it, and
     * onRestoreInstanceState reads it back into the uid field.
     */
    private final static String uidKeyFull = ProfilePage.class.getName() + "_param_uid";

    /**
     * Set by newInstance or onRestoreInstanceState. renderProfile compares it with the current
     * account uid, and cacheUserInfo stores it as userId.
     */
    private long uid;

    @InjectViewByName("lilithchat_sdk_profile_view")
    private ViewGroup profileView;

    /**
     * The current inner layout, replaced on every rebuildLayout. bindViews looks up all the view
     * fields below from it, so after a rebuild they point at the new views.
     */
    private ViewGroup pageView;
    private ViewGroup cameraView;
    private ImageView backImage;

    private CircleImageView avatarImage;
    private TextView usernameText;
    private TextView serverDescText;

    /**
     * Four fixed info slots that renderProfile fills from info_list.
     */
    private ImageView infoIcon1;
    private ImageView infoIcon2;
    private ImageView infoIcon3;
    private ImageView infoIcon4;

    private TextView infoTitle1;
    private TextView infoTitle2;
    private TextView infoTitle3;
    private TextView infoTitle4;

    private TextView infoContent1;
    private TextView infoContent2;
    private TextView infoContent3;
    private TextView infoContent4;

    private ImageView heroImage;
    private Button addButton;
    private Button sendButton;

    /**
     * Holds the last profile response. It is null until a load succeeds, and a later failed
     * profile fetch sets it back to null, after which renderProfile does nothing.
     */
    private JSONObject profileJson;
    /**
     * Taken from profileJson in renderProfile and read by loadBackground. playerUrl supplies the
     * hero image.
     */
    private JSONObject backgroundJson;
    private String playerUrl;
    /**
     * Action extras, where an item's menu id is its index in this list. The list is cleared and
     * refilled on each render that has an action_list.
     */
    private List<String> menuExtras = new ArrayList<>();
    /**
     * Both collections are replaced as a whole by each successful loadData result.
     */
    private List<NewFriendReq> friendRequests = new ArrayList<>();
    private Set<Long> friendUids = new HashSet<>();
    /**
     * Set once a friend request succeeds in this page instance, so later renders keep showing the
     * added label.
     */
    private boolean alreadyAdded = false;

    /**
     * The layout is built right away. At this point profileJson is still null, so renderProfile
     * returns early.
     */
    public ProfilePage(PageActivity pageActivity) {
        super(pageActivity);
        setPageTitle(R.string.lilithchat_sdk_profile);
        rebuildLayout(getResources().getConfiguration().orientation);
    }

    /**
     * The uid is written both to the bundle and to the field. The constructor has already rendered
     * with no data, so nothing appears until onShow triggers loadData.
     */
    public static ProfilePage newInstance(PageActivity pageActivity, long uid) {
        ProfilePage profilePage = new ProfilePage(pageActivity);
        profilePage.getBundle().putLong(uidKeySimple, uid);
        profilePage.uid = uid;
        return profilePage;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Data is fetched on every show, so the friend state and profile are refreshed each time
        // the page comes back.
        loadData();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The uid is taken from the bundle, not from the field, and stored under the full key.
        outState.putLong(uidKeyFull, getBundle().getLong(uidKeySimple));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        // Only the uid field is set here. loadData's tasks and onClick read the uid from the
        // bundle instead.
        uid = savedState.getLong(uidKeyFull);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A fresh layout is inflated and rendered from the cached profileJson without a network
        // call. renderProfile then picks the background that matches the new orientation.
        rebuildLayout(newConfig.orientation);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Item ids are the menuExtras indices assigned in renderProfile.
        SdkRouter.handleAction(menuExtras.get(item.getItemId()));
        return true;
    }

    @Override
    public void onClick(View v) {
        // The add button is disabled before the post so repeated taps cannot send duplicate
        // requests. It is re-enabled only on failure; on success it stays disabled and shows the
        // added label.
        if (v.getId() == R.id.lilithchat_sdk_profile_btn_add) {

            final Button button = (Button) v;
            button.setEnabled(false);
            long uid = getBundle().getLong(uidKeySimple);
            // The body is built by string concatenation with both uids as numeric literals. For
            // example, account 7 and target 42 give {"uid": 7, "request_source": 3, "target_uid":
            // 42}.
            ApiClient.post(
                    "/whmp/friend.sendRequest",
                    "{" +
                            "\"uid\": " + AccountManager.getInstance().getCurrentAccount().uid + ", " +
                            "\"request_source\": 3, " +
                            "\"target_uid\": " + uid +
                            "}",
                    new ApiCallback() {
                        @Override
                        public void onResult(JSONObject json, int code, String err) {
                            if (code != 0) {
                                button.setEnabled(true);
                            } else {
                                // alreadyAdded lets renderProfile restore the added label when the
                                // page is rendered again after a rotation or reload.
                                alreadyAdded = true;
                                addButton.setText(R.string.lilithchat_sdk_added);
                            }
                        }
                    }
            );

        } else if (v.getId() == R.id.lilithchat_sdk_profile_btn_send) {
            // The conversation key is built from the bundle uid, not from the uid field.
            ChatDialogPage.newInstance(getContext(),
                    ConversationKey.create(2, getBundle().getLong(uidKeySimple)),
                    "",
                    "",
                    null)
                    .show(true);
        }
    }

    @Override
    public boolean onRetry() {
        // Retry reruns the whole four-task load, including showLoading.
        loadData();
        return true;
    }

    /**
     * Task.zip runs four sources and delivers their values in one array, in source order. Slot 0
     * holds the local friend requests, slot 1 the set of friend uids, slot 2 the profile JSON or
     * null, and slot 3 the user info JSON or null. Each source emits a value even when its API
     * call fails. So a page error comes only from a null profile or from the ErrorHandler path.
     */
    private void loadData() {
        // This loading state ends in showContent or showError, posted to the main thread once the
        // zip delivers.
        showLoading();

        Task.zip(
                Task.create(new TaskSource<Object>() {
                    @Override
                    public void run(final Emitter<Object> emitter) {
                        // Read directly inside the task. hasFriendRequest scans the list later.
                        emitter.emit(DbHelper.getNewFriendRequests());
                    }
                }),

                Task.create(new TaskSource<Object>() {
                    @Override
                    public void run(final Emitter<Object> emitter) {
                        // The friend list belongs to the current account, not to the profile's
                        // owner. A failed call emits an empty set, so the add button then shows
                        // unless a request is pending.
                        UserApi.getFriendList(AccountManager.getInstance().getCurrentAccount().uid, false, false, new ResultCallback<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject object, boolean isCache, int taskId, int errno, String errmsg) {
                                Set<Long> uids = new HashSet<>();

                                if (errno == 0) {
                                    JSONArray friends = object.optJSONArray("list");
                                    // Checking friends for null in the loop condition turns a
                                    // response without a list into an empty set.
                                    for (int i = 0; friends != null && i < friends.length(); i++) {
                                        uids.add(friends.optJSONObject(i).optLong("uid"));
                                    }
                                }

                                emitter.emit(uids);
                            }
                        });
                    }
                }),

                Task.create(new TaskSource<JSONObject>() {
                    @Override
                    public void run(final Emitter<JSONObject> emitter) {
                        // This profile is the only result whose absence turns the whole page into
                        // the error state.
                        UserApi.getProfile(getBundle().getLong(uidKeySimple),
                                AccountManager.getInstance().getCurrentAccount().uid,
                                true,
                                new ResultCallback<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject object, boolean isCache, int taskId, int errno, String errmsg) {
                                        if (errno == 0) {
                                            emitter.emit(object);
                                        } else {
                                            emitter.emit(null);
                                        }
                                    }
                                });
                    }
                }),

                Task.create(new TaskSource<JSONObject>() {
                    @Override
                    public void run(final Emitter<JSONObject> emitter) {
                        final long uid = getBundle().getLong(uidKeySimple);
                        // The user-info cache entry for this uid is invalidated before each fetch.
                        // The response is what cacheUserInfo later writes to the local database.
                        UserApi.invalidateCache(UserApi.CACHE_USER_INFO, uid);
                        UserApi.getUserInfo(uid, true, true, new ResultCallback<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject object, boolean isCache, int taskId, int errno, String errmsg) {
                                if (errno == 0) {
                                    emitter.emit(object);
                                } else {
                                    emitter.emit(null);
                                }
                            }
                        });
                    }
                })

        ).subscribe(new ResultMapper<Object[]>() {
            @Override
            public Object[] map(final Object[] results) {
                // Field writes and view updates are posted to the main thread, so renderProfile
                // and the other view code run only there.
                ThreadPool.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // These unchecked casts depend on the order of the sources passed to
                        // Task.zip. Reordering the sources would break them.
                        friendRequests = (List<NewFriendReq>) results[0];
                        friendUids = (Set<Long>) results[1];
                        profileJson = (JSONObject) results[2];
                        JSONObject userInfoJson = (JSONObject) results[3];

                        // Only the profile decides success. A null user info still shows content
                        // and only skips the caching.
                        if (profileJson == null) {
                            showError();
                        } else {
                            showContent();
                            renderProfile();
                            cacheUserInfo(userInfoJson);
                        }
                    }
                });

                return null;
            }
        }, new ErrorHandler() {
            @Override
            public Object onError(Object errcode) {
                // Any task error switches the page to the error state, from which onRetry reloads.
                ThreadPool.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showError();
                    }
                });
                return null;
            }
        });
    }

    /**
     * Saves the target's basic info to the local database, then posts a conversation-list refresh
     * event. It returns without saving when profileJson or userInfoJson is null. The guild name
     * becomes title and the kingdom avatar becomes the badge URL. sub_title_list is stored as its
     * JSON text, so ["a","b"] is saved as that same string.
     */
    private void cacheUserInfo(JSONObject userInfoJson) {
        if (profileJson == null) {
            return;
        }

        UserBasicInfo userBasicInfo = new UserBasicInfo();
        // The userId comes from the uid field, not from the bundle.
        userBasicInfo.userId = uid;

        if (userInfoJson == null) {
            return;
        }

        String avatarUrl = userInfoJson.optString("avatar_url");
        if (avatarUrl == null) return;

        String name = userInfoJson.optString("nickname");
        if (name == null) return;

        userBasicInfo.avatarUrl = avatarUrl;
        userBasicInfo.nickname = name;

        JSONObject guildJson = userInfoJson.optJSONObject("guild");
        if (guildJson != null) {
            String guildName = guildJson.optString("name");
            if (guildName != null) {
                userBasicInfo.title = guildName;
            }
        }

        JSONObject kingdomJson = userInfoJson.optJSONObject("kingdom");
        if (kingdomJson != null) {
            String kingdomAvatarUrl = kingdomJson.optString("avatar_url");
            if (kingdomAvatarUrl != null) {
                userBasicInfo.badgeUrl = kingdomAvatarUrl;
            }
        }

        JSONArray subtitleArray = userInfoJson.optJSONArray("sub_title_list");
        if (subtitleArray != null) {
            userBasicInfo.subTitleList = subtitleArray.toString();
        }

        // The record is stamped with the local wall-clock time in milliseconds when it is saved.
        userBasicInfo.timestamp = System.currentTimeMillis();
        UserInfoDao.getInstance().save(userBasicInfo);

        // send notification
        EventBus.getInstance().postData(EventConstants.EventKey.REFRESH_CONVERSATION_MESSAGE_LIST, false);
    }

    /**
     * A linear scan of the requests from the latest load; an empty list gives false.
     */
    private boolean hasFriendRequest(long uid) {
        for (NewFriendReq item : friendRequests) {
            if (item.uid == uid) {
                return true;
            }
        }

        return false;
    }

    /**
     * Can run any number of times. Each call overwrites text, images, the menu and button state
     * from profileJson, which is how rebuildLayout restores content after a rotation.
     */
    private void renderProfile() {
        if (profileJson == null || avatarImage == null) return;

        String avatarUrl = profileJson.optString("avatar_url");
        if (avatarUrl != null) ImageLoader.loadLarge(avatarImage, avatarUrl, R.drawable.lilithchat_sdk_user_default_avatar);

        String username = profileJson.optString("name");
        if (username != null) usernameText.setText(username);

        String subtitle = profileJson.optString("subtitle");
        if (subtitle != null) serverDescText.setText(subtitle);

        // Stored in fields because loadBackground, called below, reads these fields and not
        // profileJson.
        backgroundJson = profileJson.optJSONObject("background_image");
        playerUrl = profileJson.optString("player_url");

        JSONArray infoList = profileJson.optJSONArray("info_list");
        if (infoList != null) {
            int count = infoList.length();
            // Each slot's guard is one lower than the index it reads, so it can read one past the
            // last entry. optJSONObject then returns null, and bindInfoItem leaves that slot
            // unchanged. With two entries, slots 1 and 2 get data, and slot 3 reads index 2, gets
            // null and stays unchanged.
            if (count >= 0) {
                JSONObject item = infoList.optJSONObject(0);
                bindInfoItem(infoIcon1, infoTitle1, infoContent1, item);
            }

            if (count >= 1) {
                JSONObject item = infoList.optJSONObject(1);
                bindInfoItem(infoIcon2, infoTitle2, infoContent2, item);
            }

            if (count >= 2) {
                JSONObject item = infoList.optJSONObject(2);
                bindInfoItem(infoIcon3, infoTitle3, infoContent3, item);
            }

            if (count >= 3) {
                JSONObject item = infoList.optJSONObject(3);
                bindInfoItem(infoIcon4, infoTitle4, infoContent4, item);
            }
        }

        // Uses the current orientation, so after a rotation the matching background is shown.
        loadBackground(getResources().getConfiguration().orientation);

        JSONArray actionList = profileJson.optJSONArray("action_list");
        if (actionList != null) {
            // Clearing the toolbar menu and menuExtras together before rebuilding keeps item ids
            // matched to menuExtras indices across renders. The menu resource is inflated before
            // the action items are added.
            getToolbar().getMenu().clear();
            menuExtras.clear();
            inflateMenu(R.menu.lilithchat_sdk_menu_personal_info_roc);

            for (int i = 0; i < actionList.length(); i++) {
                JSONObject action = actionList.optJSONObject(i);
                // Entries that are not objects are skipped and take no index.
                if (action == null) continue;

                String title = action.optString("title");
                if (title != null) {
                    // The item id is the index its extra gets in menuExtras, which skips non-object
                    // entries. setShowAsAction(0) keeps the item in the overflow menu.
                    MenuItem menuItem = getToolbar().getMenu().add(0, menuExtras.size(), 0, title);
                    menuItem.setShowAsAction(0);
                }

                String extra = action.optString("extra");
                if (extra != null) {
                    menuExtras.add(extra);
                }
            }
        }

        // On the user's own profile, both buttons are hidden.
        if (uid == AccountManager.getInstance().getCurrentAccount().uid) {
            addButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        } else {
            if (addButton != null) {
                // The add button is hidden when the target is already a friend or has a pending
                // request in the local list. Otherwise its label follows alreadyAdded.
                if (friendUids.contains(uid) || hasFriendRequest(uid)) {
                    addButton.setVisibility(View.GONE);
                } else {
                    addButton.setVisibility(View.VISIBLE);
                    if (alreadyAdded) {
                        addButton.setText(R.string.lilithchat_sdk_added);
                    } else {
                        addButton.setText(R.string.lilithchat_sdk_add);
                    }
                }

                addButton.setOnClickListener(this);
            }

            if (sendButton != null) {
                sendButton.setOnClickListener(this);
                sendButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null item leaves all three views untouched, so values from an earlier render stay.
     */
    private void bindInfoItem(ImageView icon, TextView title, TextView content, JSONObject infoItem) {
        if (infoItem == null) {
            return;
        }

        String iconUrl = infoItem.optString("img_url");
        if (iconUrl != null) {
            ImageLoader.load(icon, iconUrl, -1);
        }

        String titleString = infoItem.optString("title");
        if (titleString != null) {
            title.setText(titleString);
        }

        String contentString = infoItem.optString("content");
        if (contentString != null) {
            content.setText(contentString);
        }
    }

    /**
     * Replaces the inner layout. It removes the current pageView, inflates a fresh one into
     * profileView, rebinds every view field and re-renders from profileJson. The camera view in
     * the new layout is always hidden.
     */
    private void rebuildLayout(int orientation) {
        profileView.removeView(pageView);
        ViewGroup newView = (ViewGroup) getContext().getLayoutInflater()
                .inflate(R.layout.lilithchat_sdk_inner_page_profile, null);
        profileView.addView(newView);
        pageView = newView;

        // bindViews must run before renderProfile, or rendering would write into the views of the
        // removed layout.
        bindViews();
        renderProfile();

        if (cameraView != null) cameraView.setVisibility(View.GONE);
    }

    /**
     * Picks landscape_url or portrait_url by orientation; any other orientation value leaves the
     * background as it was. Once past the first check, the hero image is always shown from
     * playerUrl.
     */
    private void loadBackground(int orientation) {
        if (backImage == null || backgroundJson == null) return;
        String landscapeBackground = backgroundJson.optString("landscape_url");
        String portraitBackground = backgroundJson.optString("portrait_url");

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImageCache.getMemoryCache().display(backImage, landscapeBackground, false);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ImageCache.getMemoryCache().display(backImage, portraitBackground, false);
        }

        ImageCache.getMemoryCache().display(heroImage, playerUrl, false);
    }

    /**
     * Looks up every view field in the current pageView. An id that the layout lacks leaves its
     * field null.
     */
    private void bindViews() {
        cameraView = (ViewGroup) pageView.findViewById(R.id.lilithchat_sdk_profile_camera);
        backImage = (ImageView) pageView.findViewById(R.id.lilithchat_sdk_profile_backimg);
        heroImage = (ImageView) pageView.findViewById(R.id.lilithchat_sdk_profile_heroimg);

        avatarImage = (CircleImageView) pageView.findViewById(R.id.lilithchat_sdk_user_profile_avatar_img);
        usernameText = (TextView) pageView.findViewById(R.id.lilithchat_sdk_profile_username);
        serverDescText = (TextView) pageView.findViewById(R.id.lilithchat_sdk_profile_server_desc);

        infoIcon1 = (ImageView) pageView.findViewById(R.id.lilithchat_sdk_profile_info_icon1);
        infoIcon2 = (ImageView) pageView.findViewById(R.id.lilithchat_sdk_profile_info_icon2);
        infoIcon3 = (ImageView) pageView.findViewById(R.id.lilithchat_sdk_profile_info_icon3);
        infoIcon4 = (ImageView) pageView.findViewById(R.id.lilithchat_sdk_profile_info_icon4);

        infoTitle1 = (TextView) pageView.findViewById(R.id.lilithchat_sdk_profile_info_title1);
        infoTitle2 = (TextView) pageView.findViewById(R.id.lilithchat_sdk_profile_info_title2);
        infoTitle3 = (TextView) pageView.findViewById(R.id.lilithchat_sdk_profile_info_title3);
        infoTitle4 = (TextView) pageView.findViewById(R.id.lilithchat_sdk_profile_info_title4);

        infoContent1 = (TextView) pageView.findViewById(R.id.lilithchat_sdk_profile_info_content1);
        infoContent2 = (TextView) pageView.findViewById(R.id.lilithchat_sdk_profile_info_content2);
        infoContent3 = (TextView) pageView.findViewById(R.id.lilithchat_sdk_profile_info_content3);
        infoContent4 = (TextView) pageView.findViewById(R.id.lilithchat_sdk_profile_info_content4);

        sendButton = (Button) pageView.findViewById(R.id.lilithchat_sdk_profile_btn_send);
        addButton = (Button) pageView.findViewById(R.id.lilithchat_sdk_profile_btn_add);
    }
}
