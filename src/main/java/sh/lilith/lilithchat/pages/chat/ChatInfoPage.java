/*
 * Shows and edits the settings of one conversation, chosen by a message type and target id: type 2
 * loads a single user with a friend check and a blacklist row, type 5 loads a channel with an
 * editable name, a member grid and an exit button, and any other type loads a group. Each load
 * runs several requests side by side through Task.zip, and the results are bound on the main
 * thread only while the page is still attached. The mute, sticky and blacklist toggles send their
 * change and put the box back when the server call fails. The channel member grid shares
 * memberArray, showAddEntry and currentUserIsOwner between the adapter and the height calculation,
 * which must count cells the same way. Adding or removing channel members triggers a reload, which
 * then pushes a rebuilt composite avatar to the server.
 */
package sh.lilith.lilithchat.pages.chat;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.neevek.android.lib.paginize.PageActivity;
import net.neevek.android.lib.paginize.annotation.InjectViewByName;
import net.neevek.android.lib.paginize.annotation.InsertPageLayoutByName;
import net.neevek.android.lib.paginize.annotation.ListenerDefs2;
import net.neevek.android.lib.paginize.annotation.SetListeners2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.account.AccountManager;
import sh.lilith.lilithchat.core.SdkManager;
import sh.lilith.lilithchat.common.blacklist.BlacklistManager;
import sh.lilith.lilithchat.common.page.BaseBundlePage;
import sh.lilith.lilithchat.common.event.EventBus;
import sh.lilith.lilithchat.common.event.EventConstants;
import sh.lilith.lilithchat.common.event.EventReceiver;
import sh.lilith.lilithchat.common.db.UserInfoDao;
import sh.lilith.lilithchat.common.db.ChatImageDao;
import sh.lilith.lilithchat.common.db.ConversationDao;
import sh.lilith.lilithchat.common.db.ConversationMessageDao;
import sh.lilith.lilithchat.common.group.GroupHelper;
import sh.lilith.lilithchat.common.network.ApiCallback;
import sh.lilith.lilithchat.common.network.UserApi;
import sh.lilith.lilithchat.common.network.ApiClient;
import sh.lilith.lilithchat.common.diagnose.ToastHelper;
import sh.lilith.lilithchat.im.storage.MessageStorage;
import sh.lilith.lilithchat.im.storage.ConversationKey;
import sh.lilith.lilithchat.lib.thread.ThreadPool;
import sh.lilith.lilithchat.lib.http.callback.ResultCallback;
import sh.lilith.lilithchat.lib.log.Logger;
import sh.lilith.lilithchat.lib.task.ResultMapper;
import sh.lilith.lilithchat.lib.task.Task;
import sh.lilith.lilithchat.lib.task.TaskSource;
import sh.lilith.lilithchat.lib.task.Emitter;
import sh.lilith.lilithchat.lib.util.ImageLoader;
import sh.lilith.lilithchat.pages.group.GroupMemberPage;
import sh.lilith.lilithchat.pages.group.SelectContactListPage;
import sh.lilith.lilithchat.pages.group.SelectGroupMemberListPage;
import sh.lilith.lilithchat.pojo.ConversationMessage;
import sh.lilith.lilithchat.pojo.SelectableContact;
import sh.lilith.lilithchat.pojo.UserBasicInfo;

/**
 * The layout is inserted into the content container of the base page. The class implements the
 * click, checked-change, event and both picker callbacks itself, so one instance handles every
 * control it wires up and every result coming back from the member pickers.
 */
@InsertPageLayoutByName(parent = "lilithchat_sdk_layout_content_container",
                        value = "lilithchat_sdk_page_chat_info")
public class ChatInfoPage extends BaseBundlePage implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        EventReceiver,
        SelectContactListPage.OnSelectContactConfirmClickedListener,
        SelectGroupMemberListPage.OnSelectGroupMemberConfirmClickedListener {

    @InjectViewByName("lilithchat_sdk_iv_avatar")
    private ImageView avatarView;

    /**
     * Shown only for a type 2 conversation whose target is already a friend. A click opens a
     * contact picker that excludes the chat partner, and the picked contacts start a new group.
     */
    @InjectViewByName(value = "lilithchat_sdk_iv_add",
                      listenerTypes = {View.OnClickListener.class})
    private ImageView addButton;

    @InjectViewByName("lilithchat_sdk_tv_name")
    private TextView nameView;

    @InjectViewByName("lilithchat_sdk_tv_name_bottom")
    private TextView nameBottomView;

    /**
     * The checked-change listener from the constructor's annotations is what sends the mute
     * setting. Programmatic changes made while binding are ignored there because the box is not
     * pressed.
     */
    @InjectViewByName(value = "lilithchat_sdk_cb_mute_notifications",
                      listenerTypes = {View.OnClickListener.class})
    private CheckBox muteCheckBox;

    @InjectViewByName("lilithchat_sdk_cb_sticky_on_top")
    private CheckBox stickyCheckBox;

    @InjectViewByName("lilithchat_sdk_cb_add_blacklist")
    private CheckBox blacklistCheckBox;

    /**
     * Hidden for channels, since onShown sets showContainer to false for type 5 after picking the
     * loader.
     */
    @InjectViewByName("lilithchat_sdk_layout_container0")
    private RelativeLayout infoContainer;

    /**
     * Visible only for type 5. A click opens the rename dialog with the current displayName.
     */
    @InjectViewByName("lilithchat_sdk_rl_edit_group_name")
    private RelativeLayout editNameLayout;

    @InjectViewByName("lilithchat_sdk_rl_add_blacklist")
    private RelativeLayout blacklistLayout;

    @InjectViewByName("lilithchat_sdk_ll_group_member")
    private LinearLayout memberLayout;

    @InjectViewByName("lilithchat_sdk_rv_group_member_list")
    private RecyclerView memberRecyclerView;

    /**
     * Link to the full member list page. The bind methods show it and attach this page as its
     * listener only when the grid cannot show every member.
     */
    @InjectViewByName("lilithchat_sdk_tv_group_members")
    private TextView membersTextView;

    /**
     * Visible only for type 5. A click sends the quit request for the channel.
     */
    @InjectViewByName("lilithchat_sdk_btn_exit_gorup")
    private Button exitButton;

    @InjectViewByName("lilithchat_sdk_tv_edit_group_name")
    private TextView editNameText;


    /**
     * Read from the bundle in onShown. The value 2 selects the single-user path, 5 the channel
     * path, and 4 hides the member grid on the group path. Any other value takes the group path
     * with the grid shown.
     */
    private int msgType;
    private long targetId;
    /**
     * Filled by whichever bind method runs, and replaced by GROUP_NAME_CHANGED events. The
     * clear-history prompt and the rename dialog both read it, so it may still be null if they are
     * used before the load finishes.
     */
    private String displayName;
    private String avatarUrl;
    private MemberAdapter memberAdapter;
    /**
     * Null until a bind method stores a member array. Group binds read it from the "list" key and
     * channel binds from "members". The adapter, the height calculation, the add and remove
     * pickers and syncMemberAvatars all read this same array.
     */
    private JSONArray memberArray;
    /**
     * Counts the channel loads, so only the newest one binds.
     */
    private int channelLoads;
    /**
     * Null until the blacklist state arrives. After that it holds whether "is_added" was non-zero.
     */
    private Boolean isAdded;
    private boolean isGroupChat;
    /**
     * Number of grid columns: 4 in portrait and 8 in landscape. It must match the layout manager's
     * span so that the height computed in updateMemberListHeight gives the right number of rows.
     */
    private int spanCount = 4;
    private boolean showContainer;
    /**
     * Set to true in onShown. When true, the channel grid reserves an add cell, plus a remove cell
     * for the owner, after the members.
     */
    private boolean showAddEntry;

    /**
     * Reset to false only in onShown. A channel bind sets it to true when the current account
     * appears with role 1, and it stays true across later reloads while the page is shown.
     */
    private boolean currentUserIsOwner;
    /**
     * Tags for the add and remove cells. Member cells carry their JSONObject as a tag, so onClick
     * uses the Integer type check and equals to tell the three kinds of cell apart.
     */
    private final static Integer ADD_TAG = Integer.valueOf(1001);
    private final static Integer REMOVE_TAG = Integer.valueOf(1002);



    /**
     * Only entry point, since the constructor is private. The type and id are kept in the page
     * bundle and read back in onShown, so each showing reloads from the same parameters.
     */
    public static ChatInfoPage create(PageActivity pageActivity, int msgType, long targetId) {
        ChatInfoPage page = new ChatInfoPage(pageActivity);
        Bundle bundle = page.getBundle();

        bundle.putInt("param_msg_type", msgType);
        bundle.putLong("param_target_id", targetId);

        return page;
    }

    /**
     * These annotations attach the page itself as click or checked-change listener to each named
     * view. onClick and onCheckedChanged then dispatch on the view id.
     */
    @ListenerDefs2 ({
            @SetListeners2(listenerTypes = View.OnClickListener.class,
                           viewName = "lilithchat_sdk_tv_clear_chat_history"),
            @SetListeners2(listenerTypes = CompoundButton.OnCheckedChangeListener.class,
                           viewName = "lilithchat_sdk_cb_mute_notifications"),
            @SetListeners2(listenerTypes = CompoundButton.OnCheckedChangeListener.class,
                           viewName = "lilithchat_sdk_cb_sticky_on_top"),
            @SetListeners2(listenerTypes = CompoundButton.OnCheckedChangeListener.class,
                           viewName = "lilithchat_sdk_cb_add_blacklist"),
            @SetListeners2(listenerTypes = View.OnClickListener.class,
                           viewName = "lilithchat_sdk_iv_avatar"),
            @SetListeners2(listenerTypes = View.OnClickListener.class,
                           viewName = "lilithchat_sdk_rl_edit_group_name"),
            @SetListeners2(listenerTypes = View.OnClickListener.class,
                           viewName = "lilithchat_sdk_btn_exit_gorup"),
    })
    private ChatInfoPage(PageActivity pageActivity) {
        super(pageActivity);
        setPageTitle(R.string.lilithchat_sdk_chat_info);
        initViews();
        // bindChannelInfo posts this same event after reading the channel name, so the page also
        // receives its own post and sets the name text a second time.
        EventBus.getInstance().register(EventConstants.EventKey.GROUP_NAME_CHANGED, this);
    }

    /**
     * Runs each time the page is shown, so all per-load state is reset and the matching loader is
     * started again. The grid and a fresh adapter are set up after the load starts; the results
     * are bound later on the main thread, by which point the adapter exists.
     */
    @Override
    public void onShown() {
        super.onShown();

        msgType = getBundle().getInt("param_msg_type");
        targetId = getBundle().getLong("param_target_id");
        isGroupChat = false;
        showContainer = true;
        showAddEntry = true;
        currentUserIsOwner = false;

        // Type 2 gets the blacklist row and the friend loader. Every other type hides that row and
        // loads either a channel, for type 5, or a group.
        if (msgType == 2) {
            blacklistLayout.setVisibility(View.VISIBLE);
            loadFriendInfo();
        } else {
            blacklistLayout.setVisibility(View.GONE);
            if (msgType == 5) {
                loadChannelInfo(false);
            } else {
                loadGroupInfo();
            }
        }
        // This second check for type 5 overrides the layout defaults set above. It hides the info
        // container and shows the rename row and the exit button.
        if (msgType == 5) {
            isGroupChat = true;
            showContainer= false;
            editNameLayout.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.VISIBLE);
        } else {
            editNameLayout.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
        }
        infoContainer.setVisibility(showContainer ? View.VISIBLE : View.GONE);
        // The span count here must agree with the grid's column count. Rows are computed from it,
        // and the item height times the row count becomes the fixed grid height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            spanCount = 4;
            // Vertical scrolling is turned off so the grid does not scroll inside the page. Its
            // full height is set by hand in updateMemberListHeight instead.
            memberRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        } else {
            spanCount = 8;
            memberRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 8, GridLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }
        memberAdapter = new MemberAdapter();
        memberRecyclerView.setAdapter(memberAdapter);
    }

    /**
     * Rotation changes the column count, so the layout manager is rebuilt and the height is
     * recomputed. For example, 12 cells take ceil(12/4) = 3 rows in portrait but ceil(12/8) = 2
     * rows in landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            spanCount = 4;
            memberRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        } else {
            spanCount = 8;
            memberRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }
        updateMemberListHeight();
    }
    /**
     * Handles GROUP_NAME_CHANGED, whose data is expected to be the new name as a String. A null
     * value is ignored, so the current name stays.
     */
    @Override
    public void onReceiveMessage(EventConstants msg) {
        String value = (String) msg.data;
        if (value == null)
            return ;
        this.displayName = value;
        editNameText.setText(this.displayName);
    }

    /**
     * Sizes the grid to show all of its cells without scrolling. The cell count is worked out with
     * the same branches as MemberAdapter.getItemCount; if one changes without the other, rows are
     * clipped or left blank.
     */
    private void updateMemberListHeight() {
        if (memberArray == null)
            return ;

        int totalItems = 0;
        if (memberArray != null) {
            if (msgType == 5) {
                // A channel with 39 members gets one action cell, for 40 cells, even when the
                // current user is the owner. Below 39 members the owner gets two action cells and
                // anyone else gets one. At 40 members or more the count is capped at 40.
                if (memberArray.length() < 40) {
                    if (memberArray.length() == 39) {
                        if (!showAddEntry) {
                            totalItems = memberArray.length();
                        } else {
                            totalItems = memberArray.length() +1;
                        }
                    } else {
                        if (showAddEntry && currentUserIsOwner) {
                            totalItems = memberArray.length() + 2;
                        } else if (!showAddEntry) {
                            totalItems = memberArray.length();
                        } else {
                            totalItems = memberArray.length() +1;
                        }
                    }
                } else {
                    totalItems = 40;
                }
            } else {
                // Groups have no action cells, so the count is the member count capped at 40. For
                // example, 55 members give 40 cells.
                if (memberArray.length() <= 40) {
                    totalItems = memberArray.length();
                } else {
                    totalItems = 40;
                }
            }
        }

        float memberRecyclerViewItemHeight = getResources().getDimension(R.dimen.lilithchat_sdk_group_info_page_recycler_item_height);
        ViewGroup.LayoutParams layoutParams = memberRecyclerView.getLayoutParams();
        // The item height is cut to an int before multiplying. For example, 10 channel members
        // with the owner's two action cells give 12 cells; in portrait that is ceil(12/4) = 3
        // rows, so the height is 3 times the item height.
        layoutParams.height = (int) memberRecyclerViewItemHeight * (int) Math.ceil(totalItems * 1.0f / spanCount);
        memberRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Any argument can be null when its request failed, and each part is then left as it was. The
     * sticky box is always set, because its state comes from the locally stored last message.
     */
    private void bindGroupInfo(JSONObject msgSetting, JSONObject groupInfo,
                               ConversationMessage lastMsg, JSONObject members) {

        if (groupInfo != null) {
            displayName = groupInfo.optString("group_name");
            avatarUrl = groupInfo.optString("group_avatar_url");
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(displayName);
            ImageLoader.loadLarge(avatarView, avatarUrl, R.drawable.lilithchat_sdk_user_default_avatar_big);
        }

        if (msgSetting != null) {
            muteCheckBox.setEnabled(true);
            // The mute box is checked only when recv_msg_setting is exactly 1. A missing key reads
            // as 0.
            muteCheckBox.setChecked(msgSetting.optInt("recv_msg_setting", 0) == 1);
        }

        stickyCheckBox.setEnabled(true);
        stickyCheckBox.setChecked(lastMsg != null && lastMsg.isSticky);

        // Type 4 hides the member grid completely. Other group types fill it from the "list" array
        // of the members response.
        if (msgType != 4) {
            memberLayout.setVisibility(View.VISIBLE);
            if (members != null) {
                memberArray = members.optJSONArray("list");
                // The adapter is refreshed right after memberArray is replaced, so the grid counts
                // and binds from the new array.
                memberAdapter.notifyDataSetChanged();
                if (memberArray != null) {
                    // A group grid shows at most 40 members, so the link to the full list appears
                    // once there are more than 40.
                    if (memberArray.length() > 40) {
                        membersTextView.setVisibility(View.VISIBLE);
                        membersTextView.setOnClickListener(this);
                    } else {
                        membersTextView.setVisibility(View.GONE);
                    }
                    updateMemberListHeight();
                }
            }
        } else {
            memberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one channel load. The name is written to the stored conversation and broadcast. The
     * members' user records are loaded before the grid is refreshed, because channel cells read
     * nickname and avatar from that user cache. When update is true, which is only the case for
     * reloads after adding or removing members, the rebuilt composite avatar is also sent to the
     * server.
     */
    private void bindChannelInfo(JSONObject msgSetting, JSONObject channelInfo, ConversationMessage lastMsg, final boolean update) {
        JSONArray members = null;
        if (channelInfo != null) {
            members = channelInfo.optJSONArray("members");
            displayName = channelInfo.optString("name");
            if (displayName != null) {
                editNameText.setText(displayName);
                // The name is stored in the local conversation and posted as GROUP_NAME_CHANGED,
                // so other screens listening for it can update along with this one.
                ConversationMessageDao.updateName(msgType, targetId, displayName);
                EventBus.getInstance().postData(EventConstants.EventKey.GROUP_NAME_CHANGED, displayName);
            }
            if (avatarView != null && avatarUrl != null) {
                ImageLoader.loadLarge(avatarView, avatarUrl, R.drawable.lilithchat_sdk_user_default_avatar_big);
            }
        }

        // Enabled even when the settings request failed, in which case the box keeps its current
        // state.
        muteCheckBox.setEnabled(true);
        if (msgSetting != null) {
            JSONArray settings = msgSetting.optJSONArray("settings");
            if (settings != null) {
                // Only settings of type 1 set the mute box, with state 1 meaning checked. If
                // several type 1 entries appear, the last one decides.
                for (int i = 0; i < settings.length(); i ++) {
                    JSONObject setting = settings.optJSONObject(i);
                    if (setting != null && setting.optInt("type") == 1) {
                        muteCheckBox.setChecked(setting.optInt("state") == 1);
                    }
                }
            }
        }

        stickyCheckBox.setEnabled(true);
        stickyCheckBox.setChecked(lastMsg != null && lastMsg.isSticky);

        memberLayout.setVisibility(View.VISIBLE);
        if (members != null) {
            memberArray = members;
            // uids keeps member order and feeds both the composite avatar built after loading and
            // nothing else. infos holds bare records carrying only the user id, for loadUsers to
            // fill.
            final List<Long> uids = new ArrayList<Long>();
            List<UserBasicInfo> infos = new ArrayList<UserBasicInfo>();
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = members.optJSONObject(i);
                // Ownership is set only from a role 1 entry whose uid equals the current account.
                // No branch here clears the flag, so a reload that no longer lists the user as
                // owner leaves it as it was.
                if (member.optInt("role") == 1) {
                    if (member.optLong("uid") == AccountManager.getInstance().getCurrentAccount().uid) {
                        currentUserIsOwner = true;
                    }
                }
                UserBasicInfo info = new UserBasicInfo();
                info.userId = member.optLong("uid");
                uids.add(Long.valueOf(info.userId));
                infos.add(info);
            }
            // Runs after the user records are available. The composite avatar is built from the
            // member ids, the cached channel info is dropped, the stored conversation avatar is
            // updated and the conversation list is told to refresh, all before the grid is
            // redrawn.
            UserInfoDao.getInstance().loadUsers(infos, true, new UserInfoDao.OnUsersLoadedListener() {
                @Override
                public void onLoaded() {
                    String avatarUrls = GroupHelper.buildAvatar(uids);
                    UserApi.invalidateCache(UserApi.KEY_CHANNEL_INFO, Long.valueOf(targetId));
                    ConversationMessageDao.updateAvatar(msgType, targetId, avatarUrls);
                    EventBus.getInstance().postData(EventConstants.EventKey.REFRESH_CONVERSATION_MESSAGE_LIST, true);

                    memberAdapter.notifyDataSetChanged();
                    if (memberArray != null) {
                        // The link shows whenever the grid leaves members out, as when the add and
                        // remove cells take two of its 40.
                        int actionCells = showAddEntry ? (currentUserIsOwner ? 2 : 1) : 0;
                        if (memberArray.length() > memberAdapter.getItemCount() - actionCells) {
                            membersTextView.setVisibility(View.VISIBLE);
                            membersTextView.setOnClickListener(ChatInfoPage.this);
                        } else {
                            membersTextView.setVisibility(View.GONE);
                        }
                        updateMemberListHeight();
                    }
                    // A plain load only reads. Only reloads after a member change push the new
                    // composite avatar back through channel.infoUpdate.
                    if (update) {
                        syncMemberAvatars(false);
                    }
                }
            });
        }
    }

    /**
     * Runs four lookups in parallel, and their results reach the mapper as args in the same order
     * the tasks are listed. Each lookup emits null on a non-zero status instead of failing, so
     * bindGroupInfo always gets called with whatever arrived.
     */
    private void loadGroupInfo() {
        final long uid = AccountManager.getInstance().getCurrentAccount().uid;
        Task.zip(
                Task.create(new TaskSource<JSONObject>() {
                    @Override
                    public void run(final Emitter<JSONObject> emitter) {
                        UserApi.getGroupSetting(targetId, uid, false, false, wrapCallback(emitter));
                    }
                }),
                Task.create(new TaskSource<JSONObject>() {
                    @Override
                    public void run(final Emitter<JSONObject> emitter) {
                        UserApi.getGroupInfo(targetId, false, wrapCallback(emitter));
                    }
                }),

                Task.create(new TaskSource<ConversationMessage>() {
                    @Override
                    public void run(final Emitter<ConversationMessage> emitter) {
                        emitter.emit(ConversationMessageDao.getConversationMessage(msgType, targetId));
                    }
                }),

                Task.create(new TaskSource<JSONObject>() {
                    @Override
                    public void run(final Emitter<JSONObject> emitter) {
                        // Group members come from a direct POST whose body holds the group id from
                        // the bundle. A failed call emits null, which leaves the grid untouched in
                        // bindGroupInfo.
                        ApiClient.post("/whmp/group.members",
                                "{\"group_id\": " + getBundle().getLong("param_target_id") + "}",
                                new ApiCallback() {
                                    @Override
                                    public void onResult(JSONObject resultObject, int statusCode, String errMsg) {
                                        if (statusCode == 0) {
                                            emitter.emit(resultObject);
                                        } else {
                                            emitter.emit(null);
                                        }
                                    }
                                });
                    }
                })
        ).then(new ResultMapper<Object[]>() {
            @Override
            public Object[] map(Object[] args) {
                final JSONObject msgSetting = (JSONObject) args[0];
                final JSONObject groupInfo = (JSONObject) args[1];
                final ConversationMessage lastMsg = (ConversationMessage) args[2];
                final JSONObject members = (JSONObject) args[3];

                // Binding touches views, so it is posted to the main thread. If the page is no
                // longer attached by then, the results are dropped.
                ThreadPool.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAttached()) {
                            showContent();
                            bindGroupInfo(msgSetting, groupInfo, lastMsg, members);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Same zip pattern as the group loader, with three sources. The load number is taken before
     * starting, and only the load matching channelLoads binds. For example, if an add reload (load
     * 2) and a remove reload (load 3) overlap and load 2 answers last, its result is skipped
     * because channelLoads is already 3.
     */
    private void loadChannelInfo(final boolean update) {
        final long uid = AccountManager.getInstance().getCurrentAccount().uid;
        final int load = ++channelLoads;
        Task.zip(
                Task.create(new TaskSource<JSONObject>() {
                    @Override
                    public void run(final Emitter<JSONObject> emitter) {
                        UserApi.getChannelMemberSetting(targetId, uid, false, wrapCallback(emitter));
                    }
                }),
                Task.create(new TaskSource<JSONObject>() {
                    @Override
                    public void run(final Emitter<JSONObject> emitter) {
                        UserApi.getChannelInfo(targetId, false, wrapCallback(emitter));
                    }
                }),

                Task.create(new TaskSource<ConversationMessage>() {
                    @Override
                    public void run(final Emitter<ConversationMessage> emitter) {
                        emitter.emit(ConversationMessageDao.getConversationMessage(msgType, targetId));
                    }
                })
        ).then(new ResultMapper<Object[]>() {
            @Override
            public Object[] map(Object[] args) {
                final JSONObject msgSetting = (JSONObject) args[0];
                final JSONObject groupInfo = (JSONObject) args[1];
                final ConversationMessage lastMsg = (ConversationMessage) args[2];

                ThreadPool.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAttached() && load == channelLoads) {
                            showContent();
                            bindChannelInfo(msgSetting, groupInfo, lastMsg, update);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * hadAdded tells whether the target was found in the friend list. If not, the add-friend
     * button replaces the group-creation button. The blacklist box is updated only when the state
     * request returned a body.
     */
    private void bindFriendInfo(JSONObject msgSetting, JSONObject userInfo,
                                ConversationMessage lastMsg, final boolean hadAdded, JSONObject isAddedBlacklist) {

        if (userInfo != null) {
            displayName = userInfo.optString("nickname");
            avatarUrl = userInfo.optString("avatar_url");
            nameBottomView.setText(displayName);
            nameBottomView.setVisibility(View.VISIBLE);
            ImageLoader.loadLarge(avatarView, avatarUrl, R.drawable.lilithchat_sdk_user_default_avatar_big);
        }
        if (msgSetting != null) {
            muteCheckBox.setEnabled(true);
            muteCheckBox.setChecked(msgSetting.optInt("recv_msg_setting", 0) == 1);
        }
        stickyCheckBox.setEnabled(true);
        stickyCheckBox.setChecked(lastMsg != null && lastMsg.isSticky);

        blacklistCheckBox.setEnabled(true);
        if (!hadAdded) {
            View addFriend = findViewById(R.id.lilithchat_sdk_btn_add_friend);
            addFriend.setVisibility(View.VISIBLE);
            addFriend.setOnClickListener(ChatInfoPage.this);
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }

        if (isAddedBlacklist != null) {
            // Any non-zero is_added counts as blacklisted.
            isAdded = (isAddedBlacklist.optInt("is_added") == 0) ? false : true;
            blacklistCheckBox.setChecked(isAdded);
        }
    }

    /**
     * Five lookups in parallel: the user setting, the user info, the stored last message, a friend
     * check and the blacklist state. The mapper reads them back by position, so the order of the
     * tasks and of the casts must stay in step.
     */
    private void loadFriendInfo() {
        final long uid = AccountManager.getInstance().getCurrentAccount().uid;
        Task.zip(
                Task.create(new TaskSource<JSONObject>() {
                    @Override
                    public void run(final Emitter<JSONObject> emitter) {
                        UserApi.getUserSetting(uid, targetId, false, wrapCallback(emitter));
                    }
                }),
                Task.create(new TaskSource<JSONObject>() {
                    @Override
                    public void run(final Emitter<JSONObject> emitter) {
                        UserApi.getUserInfo(targetId, false, true, wrapCallback(emitter));
                    }
                }),

                Task.create(new TaskSource<ConversationMessage>() {
                    @Override
                    public void run(final Emitter<ConversationMessage> emitter) {
                        emitter.emit(ConversationMessageDao.getConversationMessage(msgType, targetId));
                    }
                }),

                Task.create(new TaskSource<Boolean>() {
                    @Override
                    public void run(final Emitter<Boolean> emitter) {
                        // Emits true when the list cannot be read or a friend's uid equals
                        // targetId, and false only after a complete list was searched without a
                        // match. So a failed request keeps the add-friend button hidden.
                        UserApi.getFriendList(AccountManager.getInstance().getCurrentAccount().uid, false, false, new ResultCallback<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject resultObject, boolean isCache, int tag, int statusCode,
                                           String errMsg) {
                                if (statusCode != 0) {
                                    emitter.emit(true);
                                    return;
                                }
                                JSONArray friendArray = resultObject.optJSONArray("list");
                                if (friendArray == null) {
                                    emitter.emit(true);
                                    return;
                                }
                                for (int i = 0; i < friendArray.length(); i++) {
                                    JSONObject friend = friendArray.optJSONObject(i);
                                    if (targetId == friend.optLong("uid")) {
                                        emitter.emit(true);
                                        return;
                                    }
                                }

                                emitter.emit(false);
                            }
                        });
                    }
                }),

                Task.create(new TaskSource<JSONObject>() {
                    @Override
                    public void run(final Emitter<JSONObject> emitter) {
                        UserApi.getBlacklistState(AccountManager.getInstance().getCurrentAccount().uid, targetId, false, wrapCallback(emitter));
                    }
                })
        ).then(new ResultMapper<Object[]>() {
            @Override
            public Object[] map(Object[] args) {
                final JSONObject msgSetting = (JSONObject) args[0];
                final JSONObject userInfo = (JSONObject) args[1];
                final ConversationMessage lastMsg = (ConversationMessage) args[2];
                final Boolean hadAdded = (Boolean) args[3];
                final JSONObject isAddedBlacklist = (JSONObject) args[4];

                ThreadPool.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAttached()) {
                            showContent();
                            bindFriendInfo(msgSetting, userInfo, lastMsg, hadAdded, isAddedBlacklist);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * One handler for every wired control, chosen by view id. Member grid cells all share the item
     * id, so the cell kind is taken from the view tag instead.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.lilithchat_sdk_tv_group_members) {
            GroupMemberPage page = GroupMemberPage.newInstance(getContext(), targetId, msgType);
            page.show(true);
        } else if (id == R.id.lilithchat_sdk_btn_add_friend) {
            // The button is disabled while the request runs so it cannot be sent twice. It is
            // enabled again only if the request fails; on success it stays disabled and a sent
            // notice is shown.
            findViewById(R.id.lilithchat_sdk_btn_add_friend).setEnabled(false);
            ApiClient.post("/whmp/friend.sendRequest",
                    "{\"uid\": " + AccountManager.getInstance().getCurrentAccount().uid + ", \"request_source\": 4, \"target_uid\": " + targetId + "}",
                    new ApiCallback() {
                        @Override
                        public void onResult(JSONObject jsonObject, int statusCode, String errorMsg) {
                            if (statusCode != 0) {
                                findViewById(R.id.lilithchat_sdk_btn_add_friend).setEnabled(true);
                                ToastHelper.showToast(getString(R.string.lilithchat_sdk_network_error));
                            } else {
                                ToastHelper.showToast(getString(R.string.lilithchat_sdk_request_has_been_sent));
                            }
                        }
                    });
        } else if (id == R.id.lilithchat_sdk_tv_clear_chat_history) {
            // The prompt uses the friend wording for type 2 and the group wording otherwise, with
            // displayName filled in. The dialog cannot be dismissed without choosing OK or Cancel.
            new AlertDialog.Builder(getContext())
                    .setMessage(getString(msgType == 2 ? R.string.lilithchat_sdk_clear_friend_chat_history_confirm : R.string.lilithchat_sdk_clear_group_chat_history_confirm, displayName))
                    .setPositiveButton(R.string.lilithchat_sdk_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Clearing runs in this order: mark the conversation read, delete its
                            // stored images, clear its messages, mark it unread, then post the
                            // clear event and a conversation list refresh.
                            MessageStorage.getInstance().markRead(ConversationKey.create(msgType, targetId));
                            ChatImageDao.deleteChatImages(msgType, targetId);
                            ConversationMessageDao.clearMessages(msgType, targetId);
                            MessageStorage.getInstance().markUnread(ConversationKey.create(msgType, targetId));
                            EventBus.getInstance().post(EventConstants.EventKey.CLEAR_CHAT_HISTORY);
                            EventBus.getInstance().postData(EventConstants.EventKey.REFRESH_CONVERSATION_MESSAGE_LIST, true);
                        }
                    }).setNegativeButton(R.string.lilithchat_sdk_cancel, null)
                  .setCancelable(false)
                  .show();
        } else if (id == R.id.lilithchat_sdk_group_member_item) {
            // Only channels have add and remove cells. Cells in any other grid, and channel member
            // cells, carry a JSONObject tag that is passed on to open that member's profile.
            if (msgType == 5) {
                if (view.getTag() instanceof Integer) {
                    Integer tag = (Integer) view.getTag();
                    if (tag != null) {
                        if (tag.equals(ADD_TAG)) {
                            // Every current member's uid is excluded from the picker, so only
                            // people not yet in the channel can be chosen. The picker reports back
                            // through this page's onConfirmClicked.
                            List<Long> excludeUids = new ArrayList<>();
                            for (int i = 0; i < memberArray.length(); i++) {
                                JSONObject item = memberArray.optJSONObject(i);
                                excludeUids.add(Long.valueOf(item.optLong("uid")));
                            }
                            SelectContactListPage page = new SelectContactListPage(getContext(), false, 1, excludeUids);
                            page.setOnSelectContactConfirmClickedListener(this);
                            page.show();
                        } else if (tag.equals(REMOVE_TAG)) {
                            // The picker receives the whole member array, and its result comes
                            // back in onSelectGroupMembers.
                            SelectGroupMemberListPage page = new SelectGroupMemberListPage(getContext(), memberArray);
                            page.setOnSelectGroupMemberConfirmClickedListener(this);
                            page.show();
                        }
                    }
                } else {
                    SdkManager.getInstance().getPageTabActions().openProfileFromTag(getContext(), view, null);
                }
            } else {
                SdkManager.getInstance().getPageTabActions().openProfileFromTag(getContext(), view, null);
            }
        } else if (id == R.id.lilithchat_sdk_iv_avatar) {
            Bundle bundle = new Bundle();
            bundle.putInt("msg_type", msgType);
            bundle.putLong("target_id", targetId);
            SdkManager.getInstance().getPageTabActions().openTargetFromMessage(this.getContext(), view, bundle);
        } else if (id == R.id.lilithchat_sdk_rl_edit_group_name) {
            // The dialog gets the current name and the conversation key. A rename that reaches
            // this page comes back through the GROUP_NAME_CHANGED event.
            EditGroupNameDialog dialog = new EditGroupNameDialog(getContext(), displayName, ConversationKey.create(msgType, targetId));
            dialog.show();
        } else if (id == R.id.lilithchat_sdk_btn_exit_gorup) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("channelId", targetId);
                jsonObject.put("uid", AccountManager.getInstance().getCurrentAccount().uid);
                // On success the local conversation is deleted, the list is refreshed and every
                // page above the bottom one is popped; for example, with 4 pages on the stack, 3
                // are popped. The composite avatar is then rebuilt without the current user and
                // sent to the server.
                ApiClient.post("/whmp/channel.quit", jsonObject.toString(), new ApiCallback() {
                    @Override
                    public void onResult(JSONObject data, int errCode, String errMsg) {
                        if (errCode == 0) {
                            ConversationDao.deleteConversation(msgType, targetId);
                            EventBus.getInstance().postData(EventConstants.EventKey.REFRESH_CONVERSATION_MESSAGE_LIST, true);
                            getPageManager().popTopNPages(getPageManager().getPageCount() - 1, true);
                            syncMemberAvatars(true);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.lilithchat_sdk_iv_add) {
            List<Long> excludeUids = new ArrayList<>();
            excludeUids.add(targetId);
            // The chat partner's uid goes in excludeUids. The chosen contacts, if any, are used to
            // create a new group.
            SelectContactListPage page = new SelectContactListPage(getContext(), true, 1, null, excludeUids);
            page.setOnSelectContactConfirmClickedListener(new SelectContactListPage.OnSelectContactConfirmClickedListener() {
                @Override
                public void onConfirmClicked(List<SelectableContact> selectedFriendsList) {
                    if (selectedFriendsList == null || selectedFriendsList.size() == 0) {
                        return;
                    }
                    GroupHelper.createGroup(selectedFriendsList, getContext());
                }
            });
            page.show();
        }
    }

    /**
     * Only presses by the user are acted on. Calls to setChecked from the bind methods, or from a
     * rollback after a failed request, run this method too, but the button is not pressed then, so
     * no request is sent again.
     */
    @Override
    public void onCheckedChanged(final CompoundButton button, final boolean checked) {
        if (!button.isPressed()) {
            return;
        }

        if (button.getId() == R.id.lilithchat_sdk_cb_add_blacklist) {
            if (checked) {
                // Blacklisting needs confirmation. Cancel puts the box back to unchecked, and
                // unblacklisting is sent right away without a prompt.
                new AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.lilithchat_sdk_blacklist_add_tip))
                        .setPositiveButton(R.string.lilithchat_sdk_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                addToBlacklist(button);
                            }
                        }).setNegativeButton(R.string.lilithchat_sdk_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                button.setChecked(!checked);
                            }
                        }).setCancelable(false)
                        .show();
            } else {
                removeFromBlacklist(button);
            }
        } else if (button.getId() == R.id.lilithchat_sdk_cb_mute_notifications) {
            // Channels send a settings array in which type 1 is the mute entry. The box stays
            // disabled until the response arrives, so only one request at a time is in flight.
            if (msgType == 5) {
                button.setEnabled(false);
                final long accountId = AccountManager.getInstance().getCurrentAccount().uid;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", accountId);
                    jsonObject.put("channelId", targetId);
                    JSONArray settings = new JSONArray();
                    // setting type 1: mute notifications; state: 0 off, 1 on
                    settings.put(new JSONObject().put("type", 1).put("state", checked ? 1 : 0));
                    jsonObject.put("settings", settings);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ApiClient.post("/whmp/channel.memSettingUpdate", jsonObject.toString(), new ApiCallback() {
                    @Override
                    public void onResult(JSONObject resultObject, int statusCode, String errMsg) {
                        button.setEnabled(true);
                        // A null body or a non-zero status counts as a failure: the box is flipped
                        // back and a network error is shown. On success the cached channel member
                        // setting is dropped, and the local muted flag and the conversation list
                        // are updated.
                        if (resultObject == null || statusCode != 0) {
                            button.setChecked(!checked);
                            ToastHelper.showToast(getString(R.string.lilithchat_sdk_network_error));
                            Logger.d("%s failed: %d, %s", "/whmp/channel.memSettingUpdate", statusCode, errMsg);
                        } else {
                            UserApi.invalidateCache(UserApi.KEY_CHANNEL_MEMBER_SETTING, Long.valueOf(targetId), Long.valueOf(accountId));
                            ConversationMessageDao.updateMuted(msgType, targetId, checked);
                            EventBus.getInstance().postData(EventConstants.EventKey.REFRESH_CONVERSATION_MESSAGE_LIST, true);
                        }
                    }
                });
            } else {
                button.setEnabled(false);
                final long accountId = AccountManager.getInstance().getCurrentAccount().uid;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", accountId);
                    // Type 2 identifies the other side as target_uid and posts to the user setting
                    // path. All other non-channel types use group_id and the group setting path.
                    if (msgType == 2) {
                        jsonObject.put("target_uid", targetId);
                    } else {
                        jsonObject.put("group_id", targetId);
                    }

                    jsonObject.put("recv_msg_setting", checked ? 1 : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String updateSettingPath = (msgType == 2) ? "/whmp/user.updateSetting" : "/whmp/group.updateSetting";
                ApiClient.post(updateSettingPath, jsonObject.toString(), new ApiCallback() {
                    @Override
                    public void onResult(JSONObject resultObject, int statusCode, String errMsg) {
                        button.setEnabled(true);
                        if (resultObject == null || statusCode != 0) {
                            button.setChecked(!checked);
                            ToastHelper.showToast(getString(R.string.lilithchat_sdk_network_error));
                            Logger.d("%s failed: %d, %s", updateSettingPath, statusCode, errMsg);
                        } else {
                            // The two cache keys take their ids in different orders: the user
                            // setting key uses (account, target) and the group setting key uses
                            // (target, account). Each matches the order used when that setting is
                            // looked up.
                            if (msgType == 2) {
                                UserApi.invalidateCache(UserApi.KEY_USER_SETTING, Long.valueOf(accountId), Long.valueOf(targetId));
                            } else {
                                UserApi.invalidateCache(UserApi.KEY_GROUP_SETTING, Long.valueOf(targetId), Long.valueOf(accountId));
                            }
                            ConversationMessageDao.updateMuted(msgType, targetId, checked);
                            EventBus.getInstance().postData(EventConstants.EventKey.REFRESH_CONVERSATION_MESSAGE_LIST, true);
                        }
                    }
                });
            }
        } else if (button.getId() == R.id.lilithchat_sdk_cb_sticky_on_top) {
            // Sticky is stored only locally and no request is sent. The conversation list is
            // refreshed to reorder.
            ConversationMessageDao.updateSticky(msgType, targetId, checked);
            EventBus.getInstance().postData(EventConstants.EventKey.REFRESH_CONVERSATION_MESSAGE_LIST, true);
        }
    }

    /**
     * A status of 2 shows the max-count message, and any other failure shows a network error. Both
     * flip the box from its current state, undoing the user's check. Success marks the blacklist
     * for refresh and drops the cached state for this pair.
     */
    private void addToBlacklist(final CompoundButton button) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", AccountManager.getInstance().getCurrentAccount().uid);
            jsonObject.put("black_uid", targetId);
            ApiClient.post("/whmp/blacklist.add", jsonObject.toString(), new ApiCallback() {
                @Override
                public void onResult(JSONObject resultObject, int statusCode, String errMsg) {
                    if (statusCode == 0) {
                        BlacklistManager.getInstance().setNeedRefresh(true);
                        UserApi.invalidateCache(UserApi.KEY_BLACKLIST, Long.valueOf(AccountManager.getInstance().getCurrentAccount().uid), Long.valueOf(targetId));
                    } else {
                        if (statusCode == 2) {
                            button.setChecked(!button.isChecked());
                            ToastHelper.showToast(getString(R.string.lilithchat_sdk_blacklist_max_count));
                        } else {
                            button.setChecked(!button.isChecked());
                            ToastHelper.showToast(getString(R.string.lilithchat_sdk_network_error));
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors addToBlacklist. Any non-zero status flips the box back and shows a network error.
     */
    private void removeFromBlacklist(final CompoundButton button) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", AccountManager.getInstance().getCurrentAccount().uid);
            jsonObject.put("black_uid", targetId);
            ApiClient.post("/whmp/blacklist.remove", jsonObject.toString(), new ApiCallback() {
                @Override
                public void onResult(JSONObject resultObject, int statusCode, String errMsg) {
                    if (statusCode == 0) {
                        BlacklistManager.getInstance().setNeedRefresh(true);
                        UserApi.invalidateCache(UserApi.KEY_BLACKLIST, Long.valueOf(AccountManager.getInstance().getCurrentAccount().uid), Long.valueOf(targetId));
                    } else {
                        button.setChecked(!button.isChecked());
                        ToastHelper.showToast(getString(R.string.lilithchat_sdk_network_error));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the result of the add picker opened from the channel's add cell; the group-creation
     * picker from addButton has its own listener. An empty selection sends nothing.
     */
    @Override
    public void onConfirmClicked(List<SelectableContact> selectedFriendsList) {
        if (selectedFriendsList == null || selectedFriendsList.size() == 0) {
            return;
        }
        JSONArray memberList = new JSONArray();
        for (SelectableContact friend : selectedFriendsList) {
            memberList.put(friend.userId);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelId", targetId);
            jsonObject.put("uid", AccountManager.getInstance().getCurrentAccount().uid);
            jsonObject.put("members", memberList);
            ApiClient.post("/whmp/channel.memAdd", jsonObject.toString(), new ApiCallback() {
                @Override
                public void onResult(JSONObject data, int errCode, String errMsg) {
                    // On success the channel info cache is dropped and a reload with update true
                    // follows, which redraws the grid and pushes the new composite avatar. A
                    // failure with code 500 shows no toast, and any other failure shows the server
                    // message.
                    if (errCode == 0) {
                        UserApi.invalidateCache(UserApi.KEY_CHANNEL_INFO, Long.valueOf(targetId));

                        loadChannelInfo(true);
                    } else if (errCode != 500) {
                        ToastHelper.showToast(errMsg);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the uids chosen in the remove picker. An empty or null list sends nothing.
     */
    @Override
    public void onSelectGroupMembers(List<Long> uids) {
        if (uids == null || uids.size() == 0) {
            return;
        }
        JSONArray memberList = new JSONArray();
        for (Long uid: uids) {
            memberList.put(uid);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelId", targetId);
            jsonObject.put("uid", AccountManager.getInstance().getCurrentAccount().uid);
            jsonObject.put("members", memberList);
            ApiClient.post("/whmp/channel.memRemove", jsonObject.toString(), new ApiCallback() {
                @Override
                public void onResult(JSONObject data, int errCode, String errMsg) {
                    // The cache is dropped and the channel reloaded whatever errCode says, so the
                    // grid always shows the server's current member list after the call.
                    UserApi.invalidateCache(UserApi.KEY_CHANNEL_INFO, Long.valueOf(targetId));
                    loadChannelInfo(true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the composite avatar from the loaded member uids and posts it as extra.avatar on the
     * channel. A missing uid reads as 0 through optLong and is skipped. With exit true the current
     * account is left out, so the avatar of the channel that was just left shows only the
     * remaining members.
     */
    private void syncMemberAvatars(boolean exit) {
        // Nothing is sent while the members never loaded.
        if (memberArray == null)
            return ;
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < memberArray.length(); i++) {
            JSONObject item = memberArray.optJSONObject(i);
            if (item != null) {
                Long uid = Long.valueOf(item.optLong("uid"));
                if (uid == 0) {
                    continue;
                }

                if (exit) {
                    if (uid != AccountManager.getInstance().getCurrentAccount().uid) {
                        uids.add(uid);
                    }
                } else {
                    uids.add(uid);
                }
            }
        }
        String avatarUrls = GroupHelper.buildAvatar(uids);
        JSONObject avatarUrlsExtraInfo = new JSONObject();
        try {
            avatarUrlsExtraInfo.put("avatar", avatarUrls);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channelId", targetId);
            jsonObject.put("uid", AccountManager.getInstance().getCurrentAccount().uid);
            jsonObject.put("extra", avatarUrlsExtraInfo);
            ApiClient.post("/whmp/channel.infoUpdate", jsonObject.toString(), new ApiCallback() {
                @Override
                public void onResult(JSONObject data, int errCode, String errMsg) {
                    if (errCode == 0) {
                        UserApi.invalidateCache(UserApi.KEY_CHANNEL_INFO, Long.valueOf(targetId));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adapts a ResultCallback to an emitter. Any non-zero status emits null, and isCache and tag
     * are not consulted.
     */
    private ResultCallback<JSONObject> wrapCallback(final Emitter<JSONObject> emitter) {
        return new ResultCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject resultObject, boolean isCache, int tag, int statusCode,
                           String errMsg) {
                if (statusCode != 0) {
                    emitter.emit(null);
                    return;
                }

                emitter.emit(resultObject);
            }
        };
    }

    /**
     * Every cell sends its clicks to the page's onClick. The tag set during binding tells onClick
     * whether the cell is a member, the add cell or the remove cell.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView avatarView;
        TextView nicknameView;
        public MemberViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.lilithchat_sdk_iv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.lilithchat_sdk_tv_nickname);
            rootView.setOnClickListener(ChatInfoPage.this);
        }
    }

    /**
     * Lays the channel's action cells after the members: the add cell, then the remove cell for
     * the owner. The item count is capped at 40 and must agree with updateMemberListHeight.
     */
    private class MemberAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRow((MemberViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newHolder(parent, viewType);
        }

        public MemberViewHolder newHolder(ViewGroup parent, int viewType) {
            return new MemberViewHolder(getContext().getLayoutInflater()
                    .inflate(R.layout.lilithchat_sdk_group_member_list_item, parent, false));
        }

        /**
         * Positions are taken from the end. For example, an owner with 10 members has 12 cells:
         * position 11 is remove, 10 is add, and 0 to 9 are members. With 39 members the count is
         * 40, so positions 39 and 38 become the remove and add cells and member 38 is not drawn.
         */
        public void bindRow(MemberViewHolder holder, int position) {
            int totalItems = getItemCount();
            if (msgType == 5) {
                if (showAddEntry && currentUserIsOwner) {
                    if (position == totalItems -1) {
                        holder.rootView.setBackgroundResource(R.drawable.lilithchat_sdk_white_item_selector);
                        // Action cells overwrite the avatar, clear the nickname and replace the
                        // tag. Holders are reused, so each cell kind has to set all three fields
                        // itself.
                        holder.avatarView.setImageDrawable(getResources().getDrawable(R.drawable.lilithchat_sdk_group_detail_icon_delete));
                        holder.nicknameView.setText("");
                        holder.rootView.setTag(REMOVE_TAG);
                    } else if (position == totalItems - 2) {
                        holder.rootView.setBackgroundResource(R.drawable.lilithchat_sdk_white_item_selector);
                        holder.avatarView.setImageDrawable(getResources().getDrawable(R.drawable.lilithchat_sdk_group_detail_icon_add));
                        holder.nicknameView.setText("");
                        holder.rootView.setTag(ADD_TAG);
                    } else {
                        bindMember(holder, position);
                    }
                } else if (showAddEntry) {
                    if (position == totalItems - 1) {
                        holder.rootView.setBackgroundResource(R.drawable.lilithchat_sdk_white_item_selector);
                        holder.avatarView.setImageDrawable(getResources().getDrawable(R.drawable.lilithchat_sdk_group_detail_icon_add));
                        holder.nicknameView.setText("");
                        holder.rootView.setTag(ADD_TAG);
                    } else {
                        bindMember(holder, position);
                    }
                } else {
                    bindMember(holder, position);
                }
            } else {
                bindMember(holder, position);
            }
        }

        /**
         * Channel cells look up the user cache by uid, while group cells read avatar_url and
         * nickname straight from the member JSON. Either way the cell's tag becomes the member
         * object, which onClick passes on to open the profile.
         */
        private void bindMember(MemberViewHolder holder, int position) {
            JSONObject memberInfo = memberArray.optJSONObject(position);
            holder.rootView.setBackgroundResource(R.drawable.lilithchat_sdk_white_item_selector);
            if (msgType == 5) {
                long uid = memberInfo.optLong("uid");
                // This reads the user cache filled by loadUsers. When the user is not cached yet,
                // the cell shows the default avatar and no nickname.
                UserBasicInfo info = UserInfoDao.getInstance().getUser(uid);
                if (info != null) {
                    ImageLoader.load(holder.avatarView, info.avatarUrl, R.drawable.lilithchat_sdk_user_default_avatar);
                    holder.nicknameView.setText(info.nickname);
                } else {
                    holder.avatarView.setImageResource(R.drawable.lilithchat_sdk_user_default_avatar);
                    holder.nicknameView.setText("");
                }
            } else {
                ImageLoader.load(holder.avatarView, memberInfo.optString("avatar_url"), R.drawable.lilithchat_sdk_user_default_avatar);
                holder.nicknameView.setText(memberInfo.optString("nickname"));
            }
            holder.rootView.setTag(memberInfo);
        }

        /**
         * Worked counts: a channel with 10 members gives 12 cells for the owner and 11 for anyone
         * else, while 39 members give 40 cells and 45 members are capped at 40. A group with 45
         * members also gives 40 cells. Without a member array the count is 0.
         */
        @Override
        public int getItemCount() {
            int totalItems = 0;
            if (memberArray != null) {
                if (msgType == 5) {
                    if (memberArray.length() < 40) {
                        if (memberArray.length() == 39) {
                            if (!showAddEntry) {
                                totalItems = memberArray.length();
                            } else {
                                totalItems = memberArray.length() +1;
                            }
                        } else {
                            if (showAddEntry && currentUserIsOwner) {
                                totalItems = memberArray.length() + 2;
                            } else if (!showAddEntry) {
                                totalItems = memberArray.length();
                            } else {
                                totalItems = memberArray.length() +1;
                            }
                        }
                    } else {
                        totalItems = 40;
                    }
                } else {
                    if (memberArray.length() <= 40) {
                        totalItems = memberArray.length();
                    } else {
                        totalItems = 40;
                    }
                }
            }

            return totalItems;
        }
    }
}
