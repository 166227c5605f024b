package sh.lilith.lilithchat.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import sh.lilith.lilithchat.account.Account;
import sh.lilith.lilithchat.account.AccountManager;
import sh.lilith.lilithchat.activities.LilithChatActivity;
import sh.lilith.lilithchat.common.network.ApiClient;
import sh.lilith.lilithchat.config.UiConfig;

/**
 * The chat SDK's entry: opens the chat screens for a signed-in account.
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
        return instance;
    }

    public UiConfig.PageTabActions getPageTabActions() {
        return UiConfig.getInstance().getPageTabActions();
    }

    /** Signs account in against the chat server at serverAddress and shows its group chats. */
    public void open(Context context, Account account, String serverAddress) {
        AccountManager.getInstance().setCurrentAccount(account);
        ApiClient.setServerAddress(serverAddress);
        Intent intent = new Intent(context, LilithChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
