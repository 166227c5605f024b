package sh.lilith.lilithchat.pages.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.pages.ChatPageTest;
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
        grid.getAdapter().onBindViewHolder(cell, 1);
        assertEquals("Ann", ((TextView) cell.itemView.findViewById(R.id.lilithchat_sdk_tv_nickname)).getText().toString());
        cell.itemView.performClick();
        assertTrue(top() instanceof ProfilePage);

        GroupMemberPage.newInstance(activity, 99, 1).show(true);
        await(() -> view(R.id.lilithchat_sdk_layout_error).getVisibility() == View.VISIBLE);
    }
}
