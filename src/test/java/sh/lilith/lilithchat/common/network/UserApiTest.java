package sh.lilith.lilithchat.common.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import chatserver.ChatServer;
import sh.lilith.lilithchat.lib.http.callback.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    private final List<String> answers = new ArrayList<>();
    private final ResultCallback<JSONObject> callback = new ResultCallback<JSONObject>() {
        @Override
        public void onResponse(JSONObject result, boolean isCache, int tag, int status, String msg) {
            answers.add(status + (isCache ? " cache " : " server ") + (result == null ? "" : result.optString("nickname")));
        }
    };

    private String next(int count) throws InterruptedException {
        for (int i = 0; i < 500 && answers.size() < count; ++i) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answers.get(count - 1);
    }

    @Test
    public void readsComeFromTheCacheUntilForcedOrInvalidatedAndFailuresAreNotCached() throws Exception {
        ChatServer server = ChatServer.start();
        try {
            ApiClient.setServerAddress(server.address());
            server.addUser(50, "Eve", "");
            UserApi.getUserInfo(50, false, false, callback);
            assertEquals("0 server Eve", next(1));
            server.addUser(50, "Eva", "");
            UserApi.getUserInfo(50, false, false, callback);
            assertEquals("0 cache Eve", next(2));
            UserApi.getUserInfo(50, true, false, callback);
            assertEquals("0 server Eva", next(3));

            server.addUser(50, "Ева", "");
            UserApi.invalidateCache(UserApi.CACHE_USER_INFO, Long.valueOf(50));
            UserApi.getUserInfo(50, false, false, callback);
            assertEquals("0 server Ева", next(4));

            UserApi.invalidateCache(UserApi.CACHE_USER_INFO, Long.valueOf(5));
            UserApi.getUserInfo(50, false, false, callback);
            assertEquals("0 cache Ева", next(5));
            // Ids given to invalidateCache are a prefix: (uid) drops the profile of uid for every viewer.
            UserApi.getProfile(50, 1, false, callback);
            next(6);
            UserApi.invalidateCache(UserApi.USER_PROFILE, Long.valueOf(50));
            UserApi.getProfile(50, 1, false, callback);
            assertEquals("0 server ", next(7));

            UserApi.getUserInfo(51, false, false, callback);
            assertEquals("1 server ", next(8));
            UserApi.getUserInfo(51, false, false, callback);
            assertEquals("1 server ", next(9));

            server.stop();
            UserApi.getUserInfo(50, true, false, callback);
            assertEquals(ApiClient.ERROR_TRANSPORT + " server ", next(10));
        } finally {
            server.stop();
        }
    }
}
