/*
 * Tests the group chat list that open() shows first. It lists the channels containing uid 1 and
 * filters them by name as the search text changes. Clicking a row opens a ChatDialogPage. The list
 * shows an empty hint when there are no channels, or an error view when loading fails.
 */
package sh.lilith.lilithchat.pages.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.pages.ChatPageTest;
import sh.lilith.lilithchat.pages.chat.ChatDialogPage;
import sh.lilith.lilithchat.pojo.ConversationMessage;

public class GroupChatPageTest extends ChatPageTest {

    @Test
    public void listsFiltersAndOpensTheUsersChannels() throws Exception {
        server.addUser(2, "Ann", "");
        long alpha = server.addChannel("Alpha team", 1, 2);
        // Gamma lacks uid 1, so of the three channels only Alpha team and beta are listed.
        server.addChannel("beta", 2, 1);
        server.addChannel("Gamma", 2);
        open();
        // A stored ConversationMessage for Alpha team supplies the text that the chat page shows
        // after the click.
        ConversationMessage stored = new ConversationMessage();
        stored.msgType = 5;
        stored.senderId = alpha;
        stored.content = "see you at eight";
        stored.save();
        final ListView list = view(R.id.lilithchat_sdk_lv_list);
        await(() -> list.getAdapter().getCount() == 2);

        EditText search = view(R.id.lilithchat_sdk_et_search);
        search.setText("al");
        // The filter is case-sensitive: al matches neither name, while Al matches Alpha team
        // alone.
        assertEquals(0, list.getAdapter().getCount());
        search.setText("Al");
        assertEquals(1, list.getAdapter().getCount());

        // A row view built by the adapter is passed along with the click position.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(top() instanceof ChatDialogPage);
        assertEquals("Alpha team", title());
        assertEquals("see you at eight", ((TextView) view(R.id.lilithchat_sdk_tv_message)).getText().toString());
    }

    @Test
    public void showsTheEmptyHintWithoutChannelsAndTheErrorViewWhenTheServerFails() {
        open();
        final TextView hint = view(R.id.lilithchat_sdk_tv_empty_hint);
        await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.lilithchat_sdk_info_grouplist_empty), hint.getText().toString());

        // A new GroupChatPage shown after the server stops fails its load, which brings up the
        // error layout.
        server.stop();
        new GroupChatPage(activity).show();
        await(() -> view(R.id.lilithchat_sdk_layout_error).getVisibility() == View.VISIBLE);
    }
}
