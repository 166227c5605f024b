/*
 * Shows the members of a group in a grid of avatars and nicknames. newInstance stores the group id
 * and message type in the page bundle, and onShown reads the type to pick a loader. Type 5 loads
 * channel members through UserApi, and any other type posts the group id to the server. Each
 * loader stores the returned JSON array in members and notifies MemberAdapter, which binds one
 * grid cell per array entry. Tapping a cell passes the cell view, tagged with its member JSON, to
 * the configured profile action.
 */
package sh.lilith.lilithchat.pages.group;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.neevek.android.lib.paginize.PageActivity;
import net.neevek.android.lib.paginize.annotation.InjectViewByName;
import net.neevek.android.lib.paginize.annotation.InsertPageLayoutByName;

import org.json.JSONArray;
import org.json.JSONObject;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.common.db.UserInfoDao;
import sh.lilith.lilithchat.common.network.ApiCallback;
import sh.lilith.lilithchat.common.network.ApiClient;
import sh.lilith.lilithchat.common.network.UserApi;
import sh.lilith.lilithchat.common.page.BaseBundlePage;
import sh.lilith.lilithchat.config.UiConfig;
import sh.lilith.lilithchat.lib.http.callback.ResultCallback;
import sh.lilith.lilithchat.lib.util.ImageLoader;
import sh.lilith.lilithchat.pojo.UserBasicInfo;

@InsertPageLayoutByName(parent = "lilithchat_sdk_layout_content_container", value =
        "lilithchat_sdk_page_group_member_list")
public class GroupMemberPage extends BaseBundlePage implements View.OnClickListener {

    private JSONArray members;
    private MemberAdapter adapter;

    @InjectViewByName("lilithchat_sdk_rv_group_member_list")
    private RecyclerView recyclerView;

    /**
     * The page can only be built here, so both bundle keys are always set before onShown reads
     * them.
     */
    public static GroupMemberPage newInstance(PageActivity pageActivity, long groupId, int msgType) {
        GroupMemberPage page = new GroupMemberPage(pageActivity);
        Bundle args = page.getBundle();
        args.putLong("param_group_id", groupId);
        args.putInt("param_msg_type", msgType);
        return page;
    }

    private GroupMemberPage(PageActivity pageActivity) {
        super(pageActivity);
        setPageTitle(R.string.lilithchat_sdk_group_members);
        setupList();
        // The loading view stays until one of the loaders calls showContent or showError.
        showLoading();
    }

    @Override
    public void onShown() {
        super.onShown();
        // This runs on every onShown, so each time the page is shown again the member list is
        // fetched again.
        if (getBundle().getInt("param_msg_type") == 5) {
            loadChannelMembers();
        } else {
            loadMembersRemote();
        }
    }

    /**
     * The grid has 4 columns in portrait and 8 otherwise. The orientation is read from the current
     * resources, not from newConfig.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4,
                    GridLayoutManager.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 8,
                    GridLayoutManager.VERTICAL, false));
        }
    }

    /**
     * The grid's column count is set the same way as in onConfigurationChanged. The adapter is
     * attached before any data arrives, so the first layout shows zero items.
     */
    private void setupList() {

        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4,
                    GridLayoutManager.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 8,
                    GridLayoutManager.VERTICAL, false));
        }

        adapter = new MemberAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void loadMembersRemote() {
        // The body is built by string concatenation. For example, group id 42 gives {"group_id":
        // 42}.
        ApiClient.post("/whmp/group.members", "{\"group_id\": " + getBundle().getLong("param_group_id") + "}",
                new ApiCallback() {
            @Override
            public void onResult(JSONObject result, int error, String msg) {
                if (error != 0) {
                    showError();
                } else {
                    showContent();
                    // If "list" is missing, members becomes null, getItemCount returns 0, and the
                    // grid shows empty content.
                    members = result.optJSONArray("list");
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadChannelMembers() {
        UserApi.getChannelInfo(getBundle().getLong("param_group_id"), false,
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject, boolean isCache, int tag,
                                       int error, String msg) {
                        if (error != 0) {
                            showError();
                        } else {
                            showContent();
                            // Channel entries hold only a uid per member. bindHolder reads names
                            // and avatars for them from the local user cache.
                            members = jsonObject.optJSONArray("members");
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The tapped view carries its member JSON as its tag, set in bindHolder, for the profile
        // action to read.
        UiConfig.getInstance().getPageTabActions().openProfileOnTap(getContext(), v, null);
    }

    private class MemberAdapter extends RecyclerView.Adapter {

        class MemberHolder extends RecyclerView.ViewHolder {

            View itemView;

            ImageView avatarView;
            TextView nicknameView;

            public MemberHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                avatarView = (ImageView) itemView.findViewById(R.id.lilithchat_sdk_iv_avatar);
                nicknameView = (TextView) itemView.findViewById(R.id.lilithchat_sdk_tv_nickname);
                // Every cell routes taps to the page's onClick.
                this.itemView.setOnClickListener(GroupMemberPage.this);
            }
        }

        public MemberHolder createHolder(ViewGroup parent, int viewType) {
            return new MemberHolder(getContext().getLayoutInflater().inflate(R.layout
                    .lilithchat_sdk_group_member_list_item, parent, false));
        }

        /**
         * The position indexes members directly. getItemCount keeps it within the array's length.
         */
        public void bindHolder(MemberHolder holder, int position) {
            JSONObject uinfo = members.optJSONObject(position);

            // Type-5 entries hold only a uid. Name and avatar come from the local user cache, and
            // a uid that is not cached gets the default avatar and no name.
            if (getBundle().getInt("param_msg_type") == 5) {
                long uid = uinfo.optLong("uid");
                UserBasicInfo user = UserInfoDao.getInstance().getUser(uid);
                if (user != null) {
                    ImageLoader.load(holder.avatarView, user.avatarUrl, R.drawable
                            .lilithchat_sdk_user_default_avatar);
                    holder.nicknameView.setText(user.nickname);
                } else {
                    holder.avatarView.setImageResource(R.drawable.lilithchat_sdk_user_default_avatar);
                    holder.nicknameView.setText("");
                }
            } else {
                ImageLoader.load(holder.avatarView, uinfo.optString("avatar_url"), R.drawable
                        .lilithchat_sdk_user_default_avatar);
                holder.nicknameView.setText(uinfo.optString("nickname"));
            }
            // Tagging the view with the member object is what lets onClick know which member was
            // tapped.
            holder.itemView.setTag(uinfo);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MemberHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // A null array, which is the state before any reply or after a reply without the array
            // key, counts as zero items.
            return members != null ? members.length() : 0;
        }
    }

}
