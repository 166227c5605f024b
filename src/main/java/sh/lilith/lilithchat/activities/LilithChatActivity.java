package sh.lilith.lilithchat.activities;

import android.os.Bundle;
import android.view.View;

import net.neevek.android.lib.paginize.PageActivity;

import sh.lilith.lilithchat.config.UiConfig;
import sh.lilith.lilithchat.jni.LilithChatInternal;
import sh.lilith.lilithchat.pages.group.GroupChatPage;
import sh.lilith.lilithchat.profile2.ProfileHostPage;

/** Hosts the chat SDK's pages; starts on the group chat list. Opened by SdkManager.open. */
public class LilithChatActivity extends PageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LilithChatInternal.init(this);
        GroupChatPage start = new GroupChatPage(this);
        // The start page's title opens the signed-in user's own profile.
        UiConfig.getInstance().getToolbarUi().setTitleClickable(start.getToolbar(), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ProfileHostPage(LilithChatActivity.this).show(true);
            }
        });
        start.show(false);
    }
}
