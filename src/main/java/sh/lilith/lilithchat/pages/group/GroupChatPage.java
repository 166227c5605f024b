/*
 * Shows the current account's group channels in a list that can be filtered by name, and opens a
 * chat dialog for the tapped channel. The constructor sets up the adapter, then loadChannels posts
 * the account uid to the server and parses the reply into GroupChannel objects stored in channels.
 * filterChannels rebuilds filteredChannels from channels after each load and after each edit of
 * the search box, then notifies ChatListAdapter. The adapter reads only filteredChannels, so the
 * rows always match the last filter run.
 */
package sh.lilith.lilithchat.pages.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import net.neevek.android.lib.paginize.PageActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.account.AccountManager;
import sh.lilith.lilithchat.common.network.ApiCallback;
import sh.lilith.lilithchat.common.network.ApiClient;
import sh.lilith.lilithchat.common.page.BaseListPage;
import sh.lilith.lilithchat.common.ui.DrawableEditText;
import sh.lilith.lilithchat.im.storage.ConversationKey;
import sh.lilith.lilithchat.lib.ui.StitchingImageAdapter;
import sh.lilith.lilithchat.lib.ui.StitchingImageView;
import sh.lilith.lilithchat.lib.util.ImageLoader;
import sh.lilith.lilithchat.pages.chat.ChatDialogPage;
import sh.lilith.lilithchat.pojo.GroupChannel;

public class GroupChatPage extends BaseListPage implements TextWatcher, DrawableEditText.DrawableClickListener {

    private DrawableEditText searchBox;

    private ChatListAdapter listAdapter;

    /**
     * The rows the adapter shows. filterChannels swaps in a new list each time rather than editing
     * this one.
     */
    private ArrayList<GroupChannel> filteredChannels = new ArrayList<>();
    /**
     * Source list for filtering, holding the channels from the last non-empty server reply. It
     * starts empty, so filtering before the reply yields no rows.
     */
    private ArrayList<GroupChannel> channels;

    public GroupChatPage(PageActivity pageActivity) {
        super(pageActivity);
        setPageTitle(getString(R.string.lilithchat_sdk_group_chat_title));
        channels = new ArrayList<>();

        // The adapter must exist before filterChannels runs below, because filtering ends with
        // listAdapter.notifyDataSetChanged().
        listAdapter = new ChatListAdapter();
        getListView().setAdapter(listAdapter);

        filterChannels(null);

        // The request is asynchronous. Until its callback runs, the list stays empty behind the
        // loading view.
        loadChannels();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    protected void inflateSearchBox(ViewStub stub) {
        if (stub != null) {
            stub.setLayoutResource(R.layout.lilithchat_sdk_contact_search_box);
            stub.inflate();
            searchBox = (DrawableEditText)findViewById(R.id.lilithchat_sdk_et_search);
            // 2 = right-hand drawable
            searchBox.setDirectionEnable(2);
            searchBox.setDrawableClickListener(this);
            searchBox.addTextChangedListener(this);
            searchBox.setHint(R.string.lilithchat_sdk_add_to_search_with_colon);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes filteredChannels, so a tap opens the channel as currently filtered,
        // not the one at that index in the full list.
        GroupChannel channel = (GroupChannel)listAdapter.getItem(position);

        ChatDialogPage.newInstance(getContext(), ConversationKey.create(5,
                channel.channelId), channel.name, channel.getExtra(), null)
                .show(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Refilters on every edit. An empty box gives keyword "", which every non-null name
        // contains, so all named channels show.
        filterChannels(s.toString());
    }

    @Override
    public boolean onDrawableClick(View view, int direction, Drawable drawable) {
        // Clearing the text fires afterTextChanged with "", which refilters. Returning true marks
        // the tap as handled.
        if (direction == 2) {
            searchBox.setText("");
            return true;
        }

        return false;
    }

    private void loadChannels() {
        showLoading();
        JSONObject reqObj = new JSONObject();
        try {
            // The uid is the only request field. A JSONException from put is caught below, and
            // then no request is sent.
            reqObj.put("uid", AccountManager.getInstance().getCurrentAccount().uid);

            ApiClient.post("/whmp/channel.list", reqObj.toString(), new ApiCallback() {
                @Override
                public void onResult(JSONObject result, int error, String msg) {
                    // A nonzero error, a null result or a missing "channels" array all end in the
                    // error view, and channels keeps its previous contents.
                    if (error == 0 && result != null && result.optJSONArray("channels") != null) {
                        JSONArray channelJArray = result.optJSONArray("channels");

                        // An empty array shows the empty hint and returns before channels is
                        // replaced, so an earlier list is kept as it was.
                        if (channelJArray.length() == 0) {
                            showEmptyHint(R.string.lilithchat_sdk_info_grouplist_empty, false, 0,
                                    0);
                            return;
                        }

                        showContent();
                        ArrayList<GroupChannel> groupChannels = new ArrayList<>();
                        for (int i = 0; i < channelJArray.length(); ++i) {
                            // Missing keys fall back to optLong's 0 and optString's "" defaults.
                            JSONObject chObj = channelJArray.optJSONObject(i);
                            GroupChannel channel = new GroupChannel();
                            channel.channelId = chObj.optLong("channelId");
                            channel.name = chObj.optString("name");
                            channel.extra = chObj.optString("extra");
                            groupChannels.add(channel);
                        }

                        // The new list replaces the old one. filterChannels(null) then copies all
                        // of it into the shown rows, dropping any search text that was active.
                        channels = groupChannels;
                        filterChannels(null);
                    } else {
                        showError();
                    }
                }
            });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void filterChannels(String keyword) {
        // channels is never null after the constructor, so this return only guards the first call.
        if (channels == null) {
            return;
        }

        if (keyword != null) {
            ArrayList<GroupChannel> filteredChannels = new ArrayList<>();

            for (GroupChannel channel : channels) {
                // The match is a case-sensitive substring test. For example, keyword "ab" matches
                // "lab" but not "AB", and channels with a null name never match.
                if (channel.name != null && channel.name.contains(keyword)) {
                    filteredChannels.add(channel);
                }
            }
            this.filteredChannels = filteredChannels;
        } else {
            // With no keyword, every channel is shown, including those with a null name.
            filteredChannels = new ArrayList<>(channels);
        }

        listAdapter.notifyDataSetChanged();
    }

    private class ChatItemHolder {
        private StitchingImageView avatarView;
        private TextView titleView;
    }

    private class ChatListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filteredChannels.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredChannels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return filteredChannels.get(position).channelId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatItemHolder holder = null;

            // A new row is inflated and its views are cached in a holder on the tag. Recycled rows
            // reuse that holder and skip the findViewById calls.
            if (convertView == null) {
                holder = new ChatItemHolder();

                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.lilithchat_sdk_page_group_chat_list_item, parent,
                                false);
                holder.avatarView = (StitchingImageView) convertView.findViewById(R.id.lilithchat_sdk_siv_avatar);
                holder.titleView = (TextView) convertView.findViewById(R.id.lilithchat_sdk_tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ChatItemHolder) convertView.getTag();
            }

            GroupChannel channel = (GroupChannel)getItem(position);
            if (channel != null) {
                if (channel.getExtra() != null) {
                    String extra = channel.getExtra();
                    if (extra != null) {
                        ArrayList<String> photoList = new ArrayList<>();
                        // extra is a ';'-separated list of image URLs. For example, "a.png;b.png"
                        // gives two entries, and the stitched avatar draws each with the default
                        // avatar as placeholder.
                        Collections.addAll(photoList, extra.split(";"));
                        holder.avatarView.setAdapter(new StitchingImageAdapter<String>() {
                            @Override
                            protected void loadImage(Context context, ImageView imageView, String url) {
                                ImageLoader.load(imageView, url, R.drawable.lilithchat_sdk_user_default_avatar);
                            }
                        });

                        holder.avatarView.setImagesData(photoList);
                    }
                }

                // When the name is null the title is not set, so a recycled row keeps the text it
                // showed before.
                if (channel.name != null) {
                    holder.titleView.setText(channel.name);
                }
            }

            return convertView;
        }
    }
}
