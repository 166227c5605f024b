/*
 * Builds the ActiveAndroid setup for the chat database from its file name, its schema version and
 * the model classes that become its tables. The builder is returned unbuilt, so the caller can
 * still add settings before calling build.
 */
package sh.lilith.lilithchat.common.db;

import android.content.Context;

import com.activeandroid.Configuration;

import sh.lilith.lilithchat.pojo.ChatImage;
import sh.lilith.lilithchat.pojo.ChatMessageExt;
import sh.lilith.lilithchat.pojo.ChatMessageTableInfo;
import sh.lilith.lilithchat.pojo.ConversationMessage;
import sh.lilith.lilithchat.pojo.NewFriendReq;
import sh.lilith.lilithchat.pojo.UserBasicInfo;

/**
 * The chat database: its file, version and every table's model.
 */
public class ChatDbConfiguration {
    private static final String DB_NAME = "lilithchat_sdk.db";
    /**
     * Passed to the library as the schema version; it is compared with the version recorded in the
     * database file.
     */
    private static final int DB_VERSION = 1;

    public static Configuration.Builder builder(Context context) {
        return new Configuration.Builder(context)
                .setDatabaseName(DB_NAME)
                .setDatabaseVersion(DB_VERSION)
                .addModelClasses(ChatImage.class, ChatMessageExt.class, ChatMessageTableInfo.class,
                        ConversationMessage.class, UserBasicInfo.class, NewFriendReq.class);
    }
}
