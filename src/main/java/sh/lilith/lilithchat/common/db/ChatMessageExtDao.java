/*
 * Stores and reads per-message extension JSON in the chat_msg_ext table, keyed by message type,
 * target id and message index. Reads and saves use raw SQL on the ActiveAndroid database, while
 * delete uses the ActiveAndroid query builder. All three methods do nothing when the cache is not
 * initialized.
 */
package sh.lilith.lilithchat.common.db;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.query.Delete;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sh.lilith.lilithchat.pojo.ChatMessageExt;

public class ChatMessageExtDao {

    public static Map<Integer, JSONObject> getExtJsons(int msgType, long targetId, int startMsgIndex, int length) {
        if (!Cache.isInitialized()) {
            return null;
        }
        // The index range is half-open: start 10 with length 5 reads indexes 10 to 14. All
        // arguments are bound as strings.
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT msg_index, ext_json FROM chat_msg_ext WHERE msg_type=? AND target_id=? AND msg_index>=? AND msg_index<?",
                new String[] { String.valueOf(msgType), String.valueOf(targetId), String.valueOf(startMsgIndex), String.valueOf(startMsgIndex + length) });
        Map<Integer, JSONObject> exts = new HashMap<Integer, JSONObject>();
        // Rows with no matches leave the map empty. Null is returned only when the cache is not
        // ready.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Integer index = cursor.getInt(0);
                JSONObject json;
                try {
                    // Rows whose ext_json does not parse are logged and left out of the map rather
                    // than failing the whole read.
                    json = new JSONObject(cursor.getString(1));
                } catch (Exception e) {
                    json = null;
                    e.printStackTrace();
                }
                if (json == null) {
                    continue;
                }
                // If the query returns two rows with the same index, the later row overwrites the
                // earlier one in the map.
                exts.put(index, json);
            }
            cursor.close();
        }
        return exts;

    }

    public static void deleteExts(int msgType, long targetId) {
        if (!Cache.isInitialized()) {
            return;
        }
        new Delete().from(ChatMessageExt.class).where("msg_type=? AND target_id=?", msgType, targetId)
                .execute();
    }

    public static void saveExt(ChatMessageExt msgExt) {
        if (!Cache.isInitialized()) {
            return;
        }
        // SQLite's INSERT OR REPLACE removes any existing row that conflicts on a unique or
        // primary key before inserting this one. The timestamp is bound as its own type, while
        // every other key value is bound as a string.
        ActiveAndroid.getDatabase().execSQL("INSERT OR REPLACE INTO chat_msg_ext (game_id, server_id, msg_type, target_id, msg_index, ext_json, timestamp) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[] { 
                String.valueOf(msgExt.gameId), 
                String.valueOf(msgExt.serverId),
                String.valueOf(msgExt.msgType),
                String.valueOf(msgExt.targetId),
                String.valueOf(msgExt.msgIndex),
                msgExt.extJson,
                msgExt.timestamp,
                });
    }
}
