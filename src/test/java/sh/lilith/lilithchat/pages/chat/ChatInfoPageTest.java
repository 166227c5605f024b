/*
 * Tests ChatInfoPage for a friend, a channel and a group, each on a ChatServer seeded for that
 * case. Toggles are pressed through the base class helpers. Each one is checked both on the view
 * and where it lands: the server's settings, blacklist or channel record, or the
 * ConversationMessage row saved by saveConversation. Several tests shape the server's answers with
 * on(), setBlacklistMax, answerNextLate or stop to check the rollback, late-answer and failure
 * paths. avatar and members read the channel record back from the server.
 */
package sh.lilith.lilithchat.pages.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import chatserver.ChatServer;
import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.common.db.ConversationMessageDao;
import sh.lilith.lilithchat.common.network.UserApi;
import sh.lilith.lilithchat.pages.ChatPageTest;
import sh.lilith.lilithchat.pages.group.SelectContactListPage;
import sh.lilith.lilithchat.pages.group.SelectGroupMemberListPage;
import sh.lilith.lilithchat.pojo.ConversationMessage;

public class ChatInfoPageTest extends ChatPageTest {

    /**
     * Stores a sticky conversation row whose senderId is the target, so the page has sticky, mute
     * and content state to show and change. It must run after open(), so the database provider is
     * registered.
     */
    private void saveConversation(int msgType, long targetId) {
        ConversationMessage row = new ConversationMessage();
        row.msgType = msgType;
        row.senderId = targetId;
        row.content = "hello";
        row.isSticky = true;
        row.save();
    }

    @Test
    public void friendInfoShowsStatesAndSavesEachToggle() {
        server.addUser(2, "Bob", "");
        open();
        saveConversation(2, 2);
        ChatInfoPage.create(activity, 2, 2).show(true);
        final CheckBox mute = view(R.id.lilithchat_sdk_cb_mute_notifications);
        CheckBox sticky = view(R.id.lilithchat_sdk_cb_sticky_on_top);
        CheckBox blacklist = view(R.id.lilithchat_sdk_cb_add_blacklist);
        final TextView name = view(R.id.lilithchat_sdk_tv_name_bottom);
        // Waiting for both the name and an enabled mute box means the user's info and settings
        // have both loaded.
        await(() -> "Bob".equals(name.getText().toString()) && mute.isEnabled());
        assertTrue(sticky.isChecked());
        assertFalse(mute.isChecked() || blacklist.isChecked());

        final View addFriend = view(R.id.lilithchat_sdk_btn_add_friend);
        addFriend.performClick();
        // Two awaits: one for the request reaching the server, one for the confirming toast.
        await(() -> server.hasFriendRequest(1, 2));
        await(() -> activity.getString(R.string.lilithchat_sdk_request_has_been_sent).equals(lastToast()));
        assertFalse(addFriend.isEnabled());

        pressCheckBox(mute);
        // The mute box is disabled while its request runs, as the rollback test shows, so waiting
        // for it to be enabled again means the setting round trip has finished.
        await(() -> Integer.valueOf(1).equals(server.recvSetting("user", 1, 2)) && mute.isEnabled());
        assertTrue(ConversationMessageDao.getConversationMessage(2, 2).isRecvMuted());
        pressCheckBox(sticky);
        // Sticky is asserted right after the press with no await, so the change is applied to the
        // local row at once.
        assertFalse(ConversationMessageDao.getConversationMessage(2, 2).isSticky);
        pressCheckBox(blacklist);
        // Blacklisting asks for confirmation first; the server sees it only after the dialog's
        // positive button is clicked.
        confirmDialog();
        await(() -> server.isBlacklisted(1, 2));

        view(R.id.lilithchat_sdk_tv_clear_chat_history).performClick();
        // Before confirmation the row still holds its content. Clearing empties it to the empty
        // string, and the row itself is still found afterward.
        assertEquals("hello", ConversationMessageDao.getConversationMessage(2, 2).content);
        confirmDialog();
        assertEquals("", ConversationMessageDao.getConversationMessage(2, 2).content);
    }

    @Test
    public void friendTogglesRollBackOnFailure() {
        server.addUser(2, "Bob", "");
        // A maximum of 0 makes the server refuse any blacklist addition.
        server.setBlacklistMax(0);
        open();
        ChatInfoPage.create(activity, 2, 2).show(true);
        final CheckBox mute = view(R.id.lilithchat_sdk_cb_mute_notifications);
        final CheckBox blacklist = view(R.id.lilithchat_sdk_cb_add_blacklist);
        await(() -> mute.isEnabled());

        pressCheckBox(blacklist);
        confirmDialog();
        // The box rolls back to unchecked, and the maximum-count toast gives the reason.
        await(() -> !blacklist.isChecked());
        assertEquals(activity.getString(R.string.lilithchat_sdk_blacklist_max_count), lastToast());

        // With the server stopped, the mute request fails. The box is disabled at once, then
        // re-enabled and unchecked alongside the network error toast.
        server.stop();
        pressCheckBox(mute);
        assertFalse(mute.isEnabled());
        await(() -> mute.isEnabled() && !mute.isChecked());
        assertEquals(activity.getString(R.string.lilithchat_sdk_network_error), lastToast());
    }

    @Test
    public void channelInfoRenamesAddsRemovesAndExits() throws Exception {
        server.addUser(2, "Ann", "");
        server.addUser(3, "Cid", "");
        server.addUser(4, "Dee", "");
        server.addFriends(1, 4);
        // Team holds users 1, 2 and 3. User 4 is a friend of 1 but not a member, so 4 is the one
        // contact the add picker offers.
        final long channelId = server.addChannel("Team", 1, 2, 3);
        open();
        ListView list = view(R.id.lilithchat_sdk_lv_list);
        await(() -> list.getAdapter().getCount() == 1);
        // The channel is opened by clicking its row in the group list, and its info page is opened
        // from the chat page's button.
        list.performItemClick(null, 0, 0);
        view(R.id.lilithchat_sdk_btn_chat_info).performClick();
        assertTrue(top() instanceof ChatInfoPage);

        // 3 members, add and remove: 2 rows of 4 in portrait, 1 row of 8 in landscape
        final RecyclerView grid = view(R.id.lilithchat_sdk_rv_group_member_list);
        // The expected grid height is a whole number of rows of this dimension.
        final int rowHeight = (int) activity.getResources().getDimension(R.dimen.lilithchat_sdk_group_info_page_recycler_item_height);
        // The grid is sized once the members' names and avatars are loaded.
        await(() -> grid.getAdapter().getItemCount() == 5 && grid.getLayoutParams().height == 2 * rowHeight);
        // A copy of the current configuration with only the orientation changed is delivered
        // directly to the activity, which refits all 5 cells into one row.
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(land);
        assertEquals(rowHeight, grid.getLayoutParams().height);

        // The rename goes through a dialog whose EditText is found on the latest dialog;
        // confirming sends the new name to the server.
        view(R.id.lilithchat_sdk_rl_edit_group_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.lilithchat_sdk_et_group_name)).setText("Crew");
        confirmDialog();
        final TextView groupName = view(R.id.lilithchat_sdk_tv_edit_group_name);
        await(() -> "Crew".equals(groupName.getText().toString()));
        assertEquals("Crew", server.channel(channelId).getString("name"));

        // Position 3 is the add cell after the three members at 0 to 2, and the remove cell
        // follows at 4.
        clickCell(grid, 3);
        assertTrue(top() instanceof SelectContactListPage);
        final ListView contacts = view(R.id.lilithchat_sdk_lv_select_list);
        await(() -> contacts.getAdapter().getCount() == 1);
        contacts.performItemClick(null, 0, 0);
        view(R.id.lilithchat_sdk_btn_confirm).performClick();
        // Both the server's member list and the grid must reflect Dee: 4 members plus the add and
        // remove cells give 6, which moves the remove cell to position 5.
        await(() -> members(channelId) == 4 && grid.getAdapter().getItemCount() == 6);

        clickCell(grid, 5);
        assertTrue(top() instanceof SelectGroupMemberListPage);
        ListView removable = view(R.id.lilithchat_sdk_lv_select_list);
        // The removal picker lists 3 people, the 4 members minus the signed-in user.
        assertEquals(3, removable.getAdapter().getCount());
        removable.performItemClick(null, 0, 0);
        view(R.id.lilithchat_sdk_btn_confirm).performClick();
        await(() -> members(channelId) == 3 && grid.getAdapter().getItemCount() == 5);
        // The removal's avatar update (three empty avatar URLs) lands before the exit's.
        await(() -> ";;".equals(avatar(channelId)));

        // Leaving unwinds back to a single page, and the server is left with the other two
        // members.
        view(R.id.lilithchat_sdk_btn_exit_gorup).performClick();
        await(() -> activity.getPageManager().getPageCount() == 1);
        assertEquals(2, members(channelId));
        // The channel's avatar keeps the two remaining members' (empty) avatar URLs, not the leaver's.
        await(() -> ";".equals(avatar(channelId)));
    }

    @Test
    public void aChannelInfoReadBeforeAnAddAndAnsweredLateIsNeitherShownNorCached() throws Exception {
        server.addUser(2, "Ann", "");
        server.addUser(4, "Dee", "");
        server.addFriends(1, 4);
        final long channelId = server.addChannel("Team", 1, 2);
        open();
        // The info page is opened directly with the channel id, without a chat page under it.
        ChatInfoPage.create(activity, 5, channelId).show(true);
        final RecyclerView grid = view(R.id.lilithchat_sdk_rv_group_member_list);
        // 2 members plus the add and remove cells.
        await(() -> grid.getAdapter().getItemCount() == 4);
        clickCell(grid, 2);
        final ListView contacts = view(R.id.lilithchat_sdk_lv_select_list);
        await(() -> contacts.getAdapter().getCount() == 1);
        contacts.performItemClick(null, 0, 0);
        // The read that starts as the picker hides gets the members from before the add, and its
        // answer comes after the add's.
        final JSONObject before = new JSONObject(server.channel(channelId).toString());
        // The first channel.info request gets the snapshot taken before the add and installs a
        // handler that returns the live record for every later request.
        server.on("/whmp/channel.info", request -> {
            server.on("/whmp/channel.info", later -> server.channel(channelId));
            return before;
        });
        // The next channel.info answer is held back 1000 ms, so the pre-add snapshot arrives after
        // the add's own result.
        server.answerNextLate("/whmp/channel.info", 1000);
        view(R.id.lilithchat_sdk_btn_confirm).performClick();
        await(() -> members(channelId) == 3 && grid.getAdapter().getItemCount() == 5);
        // Waiting 2000 ms gives the late answer time to arrive. The grid must still show 5 cells,
        // so the stale 2-member answer was not applied.
        final long lateAnswerRead = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > lateAnswerRead);
        assertEquals(5, grid.getAdapter().getItemCount());

        final JSONObject[] cached = new JSONObject[1];
        // Reads the channel info back through UserApi. Getting 3 members means the late 2-member
        // answer did not replace what UserApi returns.
        UserApi.getChannelInfo(channelId, false, (result, isCache, tag, status, msg) -> cached[0] = result);
        await(() -> cached[0] != null);
        assertEquals(3, cached[0].getJSONArray("members").length());
    }

    @Test
    public void anOwnerOfThirtyNineMembersGetsTheFullListLink() throws Exception {
        // 38 others plus the owner make 39 members; with the add and remove cells, the grid holds
        // 40.
        long[] others = new long[38];
        for (int i = 0; i < others.length; ++i) {
            others[i] = i + 2;
            server.addUser(i + 2, "U" + (i + 2), "");
        }
        long channelId = server.addChannel("Crowd", 1, others);
        open();
        ChatInfoPage.create(activity, 5, channelId).show(true);
        final RecyclerView grid = view(R.id.lilithchat_sdk_rv_group_member_list);
        final View link = view(R.id.lilithchat_sdk_tv_group_members);
        await(() -> grid.getAdapter().getItemCount() == 40 && grid.getLayoutParams().height > 0);
        assertEquals(View.VISIBLE, link.getVisibility());
    }

    @Test
    public void exitWorksWhenTheChannelInfoDidNotLoad() throws Exception {
        server.addUser(2, "Ann", "");
        long channelId = server.addChannel("Team", 1, 2);
        // Every channel.info request fails with not-found, so the page never gets the channel's
        // details.
        server.on("/whmp/channel.info", request -> {
            throw new ChatServer.Failure(ChatServer.ERROR_NOT_FOUND, "down");
        });
        open();
        ChatInfoPage.create(activity, 5, channelId).show(true);
        view(R.id.lilithchat_sdk_btn_exit_gorup).performClick();
        await(() -> activity.getPageManager().getPageCount() == 1);
        // The exit still reaches the server, leaving Ann as the single member.
        assertEquals(1, members(channelId));
    }

    private String avatar(long channelId) {
        // Returns null when the channel has no extra object; optString yields an empty string when
        // extra has no avatar.
        JSONObject extra = server.channel(channelId).optJSONObject("extra");
        return extra == null ? null : extra.optString("avatar");
    }

    private int members(long channelId) {
        // Expects the channel record to carry a members array.
        JSONArray members = server.channel(channelId).optJSONArray("members");
        return members.length();
    }

    @Test
    public void groupInfoShowsSettingsInfoAndMembers() throws Exception {
        server.addUser(2, "Ann", "");
        server.addUser(3, "Cid", "");
        server.addGroup(7, "Guild", "", 1, 2, 3);
        open();
        // Group 7 with users 1, 2 and 3 shows 3 cells, and its exit button is GONE.
        ChatInfoPage.create(activity, 1, 7).show(true);
        final TextView name = view(R.id.lilithchat_sdk_tv_name);
        final RecyclerView grid = view(R.id.lilithchat_sdk_rv_group_member_list);
        await(() -> "Guild".equals(name.getText().toString()) && grid.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, view(R.id.lilithchat_sdk_btn_exit_gorup).getVisibility());

        CheckBox mute = view(R.id.lilithchat_sdk_cb_mute_notifications);
        pressCheckBox(mute);
        // The group mute lands in the server's group setting for group 7 and user 1.
        await(() -> Integer.valueOf(1).equals(server.recvSetting("group", 7, 1)));
    }
}
