/*
 * Asks for a new channel name in a dialog and, after a successful server update, applies it
 * locally. show builds the dialog with the current name filled in. Its OK handler passes a
 * trimmed, non-empty, changed name to rename. rename posts the change, and only after a zero
 * status does it update the stored conversation row, drop the cached channel info and post the new
 * name as an event.
 */
package sh.lilith.lilithchat.pages.chat;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import net.neevek.android.lib.paginize.PageActivity;

import org.json.JSONException;
import org.json.JSONObject;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.account.AccountManager;
import sh.lilith.lilithchat.common.db.ConversationMessageDao;
import sh.lilith.lilithchat.common.diagnose.ToastHelper;
import sh.lilith.lilithchat.common.event.EventBus;
import sh.lilith.lilithchat.common.event.EventConstants;
import sh.lilith.lilithchat.common.network.ApiCallback;
import sh.lilith.lilithchat.common.network.ApiClient;
import sh.lilith.lilithchat.common.network.UserApi;
import sh.lilith.lilithchat.im.storage.ConversationKey;

/**
 * Renames a channel: the new name is saved on the server, then in the local conversation row, and
 * posted as GROUP_NAME_CHANGED. An empty or unchanged name is not sent.
 */
public class EditGroupNameDialog {
    /**
     * Used both as the dialog's context and to read the error string.
     */
    private final PageActivity pageActivity;
    /**
     * Prefills the field and is compared against the entered name.
     */
    private final String currentName;
    private final ConversationKey key;

    public EditGroupNameDialog(PageActivity pageActivity, String currentName, ConversationKey key) {
        this.pageActivity = pageActivity;
        this.currentName = currentName;
        this.key = key;
    }

    public void show() {
        final EditText nameEdit = new EditText(pageActivity);
        // The field is built in code, so it gets its id here.
        nameEdit.setId(R.id.lilithchat_sdk_et_group_name);
        nameEdit.setSingleLine();
        nameEdit.setText(currentName);
        new AlertDialog.Builder(pageActivity)
                .setTitle(R.string.lilithchat_sdk_edit_group_name)
                .setView(nameEdit)
                .setPositiveButton(R.string.lilithchat_sdk_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming means "  Team  " is saved as "Team", and a name of only spaces
                        // counts as empty.
                        String name = nameEdit.getText().toString().trim();
                        if (!name.isEmpty() && !name.equals(currentName)) {
                            rename(name);
                        }
                    }
                })
                .setNegativeButton(R.string.lilithchat_sdk_cancel, null)
                .show();
    }

    private void rename(final String name) {
        // The body holds the channel id, the current account's uid and the new name.
        try {
            JSONObject request = new JSONObject().put("channelId", key.channelId)
                    .put("uid", AccountManager.getInstance().getCurrentAccount().uid).put("name", name);
            ApiClient.post("/whmp/channel.infoUpdate", request.toString(), new ApiCallback() {
                @Override
                public void onResult(JSONObject data, int status, String msg) {
                    // On any nonzero status only a toast shows. Nothing local changes, so the
                    // stored name stays as it was.
                    if (status != 0) {
                        ToastHelper.showToast(pageActivity.getString(R.string.lilithchat_sdk_network_error));
                        return;
                    }
                    // The order is local row, then cache, then event. Listeners that react by
                    // reading the name therefore see the new value rather than a stale cached one.
                    ConversationMessageDao.updateName(key.channelType, key.channelId, name);
                    UserApi.invalidateCache(UserApi.KEY_CHANNEL_INFO, Long.valueOf(key.channelId));
                    EventBus.getInstance().postData(EventConstants.EventKey.GROUP_NAME_CHANGED, name);
                }
            });
        } catch (JSONException e) {
            // A JSON error only prints a trace: no request is sent and no toast shows.
            e.printStackTrace();
        }
    }
}
