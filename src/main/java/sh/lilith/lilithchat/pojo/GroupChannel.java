package sh.lilith.lilithchat.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group chat channel. extra holds the channel's extra data, {"avatar":"url1;url2;..."}.
 */
public class GroupChannel {
    public long channelId;
    public String name;
    public String extra;

    /** The avatar URLs joined with ';' (extra itself when it is not that JSON). */
    public String getExtra() {
        if (extra == null) {
            return null;
        }
        try {
            return new JSONObject(extra).optString("avatar");
        } catch (JSONException e) {
            return extra;
        }
    }
}
