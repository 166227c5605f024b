/*
 * Starts the chat database through its content provider, then drives each DAO through save,
 * lookup, update and delete. The DAOs covered are chat images, message extension JSON,
 * per-partition message table info and conversation rows. Image saves go to the background pool,
 * so the test waits on that pool before reading. ActiveAndroid is disposed after each test.
 */
package sh.lilith.lilithchat.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.activeandroid.ActiveAndroid;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sh.lilith.lilithchat.im.storage.ConversationKey;
import sh.lilith.lilithchat.im.storage.MessageStorage;
import sh.lilith.lilithchat.lib.thread.ThreadPool;
import sh.lilith.lilithchat.pojo.ChatImage;
import sh.lilith.lilithchat.pojo.ChatMessage;
import sh.lilith.lilithchat.pojo.ChatMessageExt;
import sh.lilith.lilithchat.pojo.ChatMessageTableInfo;
import sh.lilith.lilithchat.pojo.ConversationMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatDbTest {

    @After
    public void closeDb() {
        // Releases the database that startDb opened through the provider.
        ActiveAndroid.dispose();
    }

    private static void startDb() {
        // Creating the provider starts the database that the DAO calls below use.
        Robolectric.setupContentProvider(SDKActiveAndroidContentProvider.class);
    }

    /**
     * Queues a no-op task on the background pool and waits up to 20 seconds for it to run, giving
     * the image saves queued earlier time to finish before the reads.
     */
    private static void awaitBackground() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        ThreadPool.executeInBackground(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /**
     * Builds a message with msgType 2 and one fixed target and timestamp. Its index comes from the
     * storage's position factory, built from the given index.
     */
    private static ChatMessage imageMessage(long index, String url) {
        ChatMessage msg = new ChatMessage();
        msg.msgType = 2;
        msg.targetId = 12345678901L;
        msg.timestamp = 1000;
        msg.url = url;
        msg.setMsgIndex(MessageStorage.getInstance().getPositionFactory().create(index, 1, 0));
        return msg;
    }

    @Test
    public void daosStoreFindUpdateAndDeleteAfterTheProviderStartsTheDb() throws Exception {
        startDb();

        ChatImageDao.saveChatImage(imageMessage(7, "http://a/1.png"));
        ChatImageDao.saveChatImage(imageMessage(8, "http://a/2.png"));
        awaitBackground();
        // The new url is expected on the first listed image, the one saved with index 7.
        ChatImageDao.updateImageUrl(imageMessage(7, "http://a/new.png"));
        ChatImageDao.updateShowOrigin(2, 12345678901L, 8, true);
        List<ChatImage> images = ChatImageDao.getChatImages(2, 12345678901L);
        assertEquals(2, images.size());
        assertEquals("http://a/new.png", images.get(0).url);
        // The boolean true is stored and read back as 1.
        assertEquals(1, ChatImageDao.getChatImage(2, 12345678901L, 8).showOrigin);
        ChatImageDao.deleteChatImages(2, 12345678901L);
        assertTrue(ChatImageDao.getChatImages(2, 12345678901L).isEmpty());

        ChatMessageExt ext = new ChatMessageExt();
        ext.msgType = 2;
        ext.targetId = 9;
        ext.msgIndex = 11;
        ext.extJson = "{\"a\":1}";
        ChatMessageExtDao.saveExt(ext);
        ext.extJson = "{\"a\":2}";
        // Saving the same type, target and index a second time replaces the row: one entry comes
        // back, holding the second JSON.
        ChatMessageExtDao.saveExt(ext);
        // The result is keyed by message index, so the saved row appears under 11 with its JSON
        // parsed.
        Map<Integer, org.json.JSONObject> exts = ChatMessageExtDao.getExtJsons(2, 9, 10, 2);
        assertEquals(1, exts.size());
        assertEquals(2, exts.get(11).getInt("a"));
        ChatMessageExtDao.deleteExts(2, 9);
        assertTrue(ChatMessageExtDao.getExtJsons(2, 9, 0, 100).isEmpty());

        ConversationKey key = ConversationKey.create(2, 9);
        // Partition 3 gets the message id range 100 to 199, so findByMessageId(150) finds it.
        // Partition 5 is created without a range.
        ChatMessageTableInfoDao.createTableInfoWithRange(key, KeyUtils.partitionStart(3), 3, "t3", 100, 199);
        ChatMessageTableInfoDao.createTableInfo(key, KeyUtils.partitionStart(5), 5, "t5");
        assertEquals("t3", ChatMessageTableInfoDao.findByPartition(key, 3).tableName);
        assertEquals("t3", ChatMessageTableInfoDao.findByMessageId(key, 150).get(0).tableName);
        // Looking before partition 5 finds one entry, partition 3.
        List<ChatMessageTableInfo> before = ChatMessageTableInfoDao.findAdjacent(key, 5, true);
        assertEquals(1, before.size());
        ChatMessageTableInfoDao.deleteByTarget(key);
        assertTrue(ChatMessageTableInfoDao.findAll().isEmpty());

        ConversationMessage conversation = new ConversationMessage();
        conversation.msgType = 5;
        conversation.senderId = 77;
        conversation.content = "hi";
        // Saved directly through the model rather than a DAO; the DAO updates below then find the
        // row by type 5 and sender 77.
        conversation.save();
        ConversationMessageDao.updateName(5, 77, "group");
        ConversationMessageDao.updateMuted(5, 77, true);
        ConversationMessage stored = ConversationMessageDao.getConversationMessage(5, 77);
        assertEquals("group", stored.senderName);
        assertTrue(stored.isRecvMuted());
        ConversationMessageDao.clearMessages(5, 77);
        // clearMessages keeps the row and empties its content; only deleteConversation removes the
        // row.
        assertEquals("", ConversationMessageDao.getConversationMessage(5, 77).content);
        ConversationDao.deleteConversation(5, 77);
        assertNull(ConversationMessageDao.getConversationMessage(5, 77));
    }
}
