/*
 * Shows a single conversation built from a key, a title and a bundle. newInstance stores the key's
 * channel type and id in the page bundle, and onShown and onClick read them back. Each time the
 * page appears, onShown loads the conversation's stored message from the local database into the
 * message view. The info button, bound to this page as its click listener, opens the
 * conversation's info page.
 */
package sh.lilith.lilithchat.pages.chat;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.neevek.android.lib.paginize.PageActivity;
import net.neevek.android.lib.paginize.annotation.InjectViewByName;
import net.neevek.android.lib.paginize.annotation.InsertPageLayoutByName;

import sh.lilith.lilithchat.common.db.ConversationMessageDao;
import sh.lilith.lilithchat.common.page.BaseBundlePage;
import sh.lilith.lilithchat.im.storage.ConversationKey;
import sh.lilith.lilithchat.pojo.ConversationMessage;

/**
 * A conversation: its name as the title and its stored message, re-read on every show; the info
 * button opens the conversation's ChatInfoPage.
 */
@InsertPageLayoutByName(parent = "lilithchat_sdk_layout_content_container",
                        value = "lilithchat_sdk_page_chat_dialog")
public class ChatDialogPage extends BaseBundlePage implements View.OnClickListener {

    /**
     * Holds the stored message text, or nothing when no row or content exists.
     */
    @InjectViewByName("lilithchat_sdk_tv_message")
    private TextView messageView;

    /**
     * The annotation registers this page as the button's click listener, so onClick handles only
     * this button.
     */
    @InjectViewByName(value = "lilithchat_sdk_btn_chat_info", listenerTypes = {View.OnClickListener.class})
    private Button chatInfoButton;

    /** avatar is the conversation's avatar URL list; extra is not used. */
    public static ChatDialogPage newInstance(PageActivity pageActivity, ConversationKey key, String name,
                                             String avatar, Object extra) {
        // The constructor is private, so every page is built here with its bundle filled.
        ChatDialogPage page = new ChatDialogPage(pageActivity);
        page.getBundle().putInt("param_msg_type", key.channelType);
        page.getBundle().putLong("param_target_id", key.channelId);
        page.getBundle().putString("param_avatar", avatar);
        // The name is used only as the title and is not put in the bundle.
        page.setPageTitle(name);
        return page;
    }

    private ChatDialogPage(PageActivity pageActivity) {
        super(pageActivity);
    }

    @Override
    public void onShown() {
        super.onShown();
        // The message is read again on every show, so text stored while the page was hidden
        // appears when it comes back.
        ConversationMessage message = ConversationMessageDao.getConversationMessage(
                getBundle().getInt("param_msg_type"), getBundle().getLong("param_target_id"));
        messageView.setText(message != null && message.content != null ? message.content : "");
    }

    @Override
    public void onClick(View v) {
        // Passes the same type and id read from the bundle. The argument true is handed to show.
        ChatInfoPage.create(getContext(), getBundle().getInt("param_msg_type"),
                getBundle().getLong("param_target_id")).show(true);
    }
}
