package sh.lilith.lilithchat.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import sh.lilith.lilithchat.account.Account;
import sh.lilith.lilithchat.account.AccountManager;
import sh.lilith.lilithchat.activities.LilithChatActivity;
import sh.lilith.lilithchat.common.db.UserInfoDao;
import sh.lilith.lilithchat.common.network.ApiClient;
import sh.lilith.lilithchat.common.network.UserApi;
import sh.lilith.lilithchat.config.UiConfig;
import sh.lilith.lilithchat.lib.http.callback.ResultCallback;
import sh.lilith.lilithchat.pojo.UserBasicInfo;

/**
 * The chat SDK's entry: opens the chat screens for a signed-in account, with the local user cache
 * filled from the chat server's user info.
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
        UserInfoDao.getInstance().setUserFetcher(new UserInfoDao.UserFetcher() {
            @Override
            public void fetch(final List<Long> uids, final Runnable done) {
                final AtomicInteger pending = new AtomicInteger(uids.size());
                for (final Long uid : uids) {
                    UserApi.getUserInfo(uid, true, false, new ResultCallback<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject result, boolean isCache, int tag, int status, String msg) {
                            if (status == 0) {
                                UserBasicInfo user = new UserBasicInfo();
                                user.userId = uid;
                                user.nickname = result.optString("nickname");
                                user.avatarUrl = result.optString("avatar_url");
                                UserInfoDao.getInstance().save(user);
                            }
                            if (pending.decrementAndGet() == 0) {
                                done.run();
                            }
                        }
                    });
                }
            }
        });
        Intent intent = new Intent(context, LilithChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
