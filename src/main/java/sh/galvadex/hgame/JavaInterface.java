package sh.galvadex.hgame;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.JPush.JPushMessage;
import sdk.JPush.LocalNotification;
import sh.galvadex.hgame.download.ApkUtils;
import sh.galvadex.hgame.platform.Platform;

/**
 * This app's hooks of the game's app calls, found by IJavaInterface.getInstance by name.
 */
public class JavaInterface extends IJavaInterface {

    public JavaInterface() {
    }

    @Override
    public String getPushClientId(JSONObject jsonObject) {
        return JPushMessage.getInstance().getJPushClientId();
    }

    /**
     * Keys: "id" (int, the notification's id), "title", "content" (its text) and "delay" (int,
     * milliseconds from now until it shows).
     */
    @Override
    protected String sendNotify(JSONObject jsonObject) {
        try {
            LocalNotification.getInstance().sendNotify(jsonObject.getInt("id"), jsonObject.getString("title"),
                    jsonObject.getString("content"), jsonObject.getInt("delay"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Key: "id" (int), as given to sendNotify.
     */
    @Override
    protected String cancelNotify(JSONObject jsonObject) {
        try {
            LocalNotification.getInstance().cancelNofity(jsonObject.getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void downloadApk(String url) {
        ApkUtils.goToDownload(Platform.getInstance().getActivity(), url);
    }
}
