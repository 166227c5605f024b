package sh.lilith.lilithchat.common.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void deliversOnTheMainThreadToReceiversOfTheKey() throws Exception {
        final List<String> got = new ArrayList<>();
        EventBus.getInstance().register(EventConstants.EventKey.GROUP_NAME_CHANGED, new EventReceiver() {
            @Override
            public void onReceiveMessage(EventConstants msg) {
                got.add(msg.data + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().postData(EventConstants.EventKey.GROUP_NAME_CHANGED, "name");
                EventBus.getInstance().post(EventConstants.EventKey.CLEAR_CHAT_HISTORY);
            }
        });
        worker.start();
        worker.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[name true]", got.toString());
    }
}
