/*
 * Tests GroupMemberPage for a group and for a channel. Cells are bound by hand with
 * onCreateViewHolder and onBindViewHolder, so a given position can be read or clicked. The first
 * test also opens a group id the server lacks, to reach the error layout. The second checks that a
 * channel member without a saved UserBasicInfo row gets an empty nickname.
 */
package sh.lilith.lilithchat.pages.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.pages.ChatPageTest;
import sh.lilith.lilithchat.pojo.UserBasicInfo;
import sh.lilith.lilithchat.user.profile.page.ProfilePage;

public class GroupMemberPageTest extends ChatPageTest {

    @Test
    public void listsMembersOpensTheirProfileAndShowsLoadErrors() throws Exception {
        server.addUser(2, "Ann", "");
        server.addGroup(7, "Guild", "", 1, 2);
        open();
        GroupMemberPage.newInstance(activity, 7, 1).show(true);
        final RecyclerView grid = view(R.id.lilithchat_sdk_rv_group_member_list);
        await(() -> grid.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder cell = grid.getAdapter().onCreateViewHolder(grid, 0);
        // Position 1 holds Ann, after uid 1 at position 0.
        grid.getAdapter().onBindViewHolder(cell, 1);
        assertEquals("Ann", ((TextView) cell.itemView.findViewById(R.id.lilithchat_sdk_tv_nickname)).getText().toString());
        cell.itemView.performClick();
        assertTrue(top() instanceof ProfilePage);

        // Group 99 was never added, so the load fails and the error view shows.
        GroupMemberPage.newInstance(activity, 99, 1).show(true);
        await(() -> view(R.id.lilithchat_sdk_layout_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aChannelMemberMissingFromTheUserCacheGetsABlankCell() throws Exception {
        server.addUser(2, "Ann", "");
        // User 77 is never added to the server.
        long channelId = server.addChannel("Team", 1, 2, 77);
        open();
        // Only Ann is saved to the local user table, so 77 has no row to take a name from.
        UserBasicInfo ann = new UserBasicInfo();
        ann.userId = 2;
        ann.nickname = "Ann";
        ann.save();
        GroupMemberPage.newInstance(activity, channelId, 5).show(true);
        final RecyclerView grid = view(R.id.lilithchat_sdk_rv_group_member_list);
        await(() -> grid.getAdapter().getItemCount() == 3);
        RecyclerView.ViewHolder cell = grid.getAdapter().onCreateViewHolder(grid, 0);
        // The same holder is bound twice, so the second bind must overwrite Ann's nickname, here
        // with an empty string.
        TextView nickname = cell.itemView.findViewById(R.id.lilithchat_sdk_tv_nickname);
        grid.getAdapter().onBindViewHolder(cell, 1);
        assertEquals("Ann", nickname.getText().toString());
        grid.getAdapter().onBindViewHolder(cell, 2);
        assertEquals("", nickname.getText().toString());
    }
}
