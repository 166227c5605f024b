/*
 * Seeds two channels that include uid 1 and waits until the group list shows both. It then lays
 * out the decor view at a fixed 720 by 1280 and saves it as a PNG; the only check is that the file
 * has a nonzero length.
 */
package sh.lilith.lilithchat.core;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.pages.ChatPageTest;

/**
 * README example: opens the chat SDK for a signed-in user against the chat server stand-in and
 * writes its group chat list to target/chat-sdk-example.png (a picture with -DgraphicsMode=NATIVE).
 */
public class ChatSdkExample extends ChatPageTest {

    @Test
    public void opensTheGroupChatsAndWritesAScreenshot() throws Exception {
        server.addUser(2, "Ann", "");
        server.addChannel("Guild officers", 1, 2);
        server.addChannel("Raid team", 2, 1);
        open();
        final ListView list = view(R.id.lilithchat_sdk_lv_list);
        // The list fills asynchronously from the server, so the test polls through await before
        // drawing.
        await(() -> list.getAdapter().getCount() == 2);

        View root = activity.getWindow().getDecorView();
        // Measure and layout are run by hand at an exact size, so the decor view has a definite
        // size before it is drawn into a bitmap of the same 720 by 1280.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/chat-sdk-example.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }
}
