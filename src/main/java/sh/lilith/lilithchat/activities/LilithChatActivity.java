package sh.lilith.lilithchat.activities;

import android.os.Bundle;

import net.neevek.android.lib.paginize.PageActivity;

import sh.lilith.lilithchat.jni.LilithChatInternal;
import sh.lilith.lilithchat.pages.group.GroupChatPage;

/** Hosts the chat SDK's pages; starts on the group chat list. Opened by SdkManager.open. */
public class LilithChatActivity extends PageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LilithChatInternal.init(this);
        new GroupChatPage(this).show(false);
    }
}
