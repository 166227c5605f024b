/*
 * Round-trips a ConversationMessage through its React bridge WritableMap and back, and checks the
 * fields of a ChatImage's map.
 */
package sh.lilith.lilithchat.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeMapsTest {

    @Test
    public void conversationAndImageConvertToAndFromBridgeMaps() {
        ConversationMessage msg = new ConversationMessage();
        msg.msgType = 5;
        // 9007199254740991 equals 2^53 - 1, the largest integer a double represents exactly; the
        // test checks that the id comes back unchanged.
        msg.senderId = 9007199254740991L;
        msg.senderName = "group";
        msg.unreadCount = 3;
        msg.isSticky = true;
        // A timestamp of now makes timesAgo read just now.
        msg.timestamp = System.currentTimeMillis();
        WritableMap map = msg.toWritableMap();
        assertEquals("just now", map.getString("timesAgo"));

        ConversationMessage back = new ConversationMessage();
        back.fromReactMap(map);
        assertEquals(msg, back);
        assertEquals(9007199254740991L, back.senderId);
        assertEquals("group", back.senderName);
        assertEquals(3, back.unreadCount);
        assertTrue(back.isSticky);

        ChatImage image = new ChatImage();
        image.targetId = 42;
        image.url = "http://x/1.png";
        WritableMap imageMap = image.toWritableMap();
        // targetId is read back as a double and compared with zero tolerance.
        assertEquals(42.0, imageMap.getDouble("targetId"), 0);
        assertEquals("http://x/1.png", imageMap.getString("url"));
    }
}
