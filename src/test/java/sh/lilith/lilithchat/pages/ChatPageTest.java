/*
 * Base class for the Robolectric page tests. Each test gets a fresh ChatServer with user 1 named
 * Me and a cleared UserApi cache. A subclass adds its own users and channels, then calls open() to
 * reach a LilithChatActivity started through SdkManager. The helpers read the top page of that
 * activity's page manager and run the main looper until a condition holds. They also work dialogs,
 * toasts, check boxes and grid cells the way a user would.
 */
package sh.lilith.lilithchat.pages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.neevek.android.lib.paginize.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import chatserver.ChatServer;
import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.account.Account;
import sh.lilith.lilithchat.activities.LilithChatActivity;
import sh.lilith.lilithchat.common.db.SDKActiveAndroidContentProvider;
import sh.lilith.lilithchat.common.network.UserApi;
import sh.lilith.lilithchat.core.SdkManager;

/** Runs the chat SDK, opened by SdkManager for uid 1, against the chat server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChatPageTest {
    /**
     * Started anew before every test and stopped after it. Subclasses seed it before open() so the
     * first loads see their data.
     */
    protected ChatServer server;
    /**
     * Null until open() runs.
     */
    protected LilithChatActivity activity;

    @Before
    public void startServer() throws Exception {
        server = ChatServer.start();
        server.addUser(1, "Me", "");
        // The UserApi cache is reached through static calls, so these keys are invalidated to keep
        // one test's cached answers out of the next.
        for (String key : new String[] {UserApi.KEY_CHANNEL_INFO, UserApi.KEY_CHANNEL_MEMBER_SETTING,
                UserApi.KEY_USER_SETTING, UserApi.KEY_GROUP_SETTING, UserApi.KEY_GROUP_INFO, UserApi.KEY_BLACKLIST,
                UserApi.KEY_FRIEND_LIST, UserApi.CACHE_USER_INFO}) {
            UserApi.invalidateCache(key);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the chat database as the platform does, then the chat SDK. */
    protected void open() {
        // The database provider is registered before SdkManager opens, so anything the SDK saves
        // or reads at startup can find it.
        Robolectric.setupContentProvider(SDKActiveAndroidContentProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        // SdkManager starts an activity rather than returning one. Its intent is taken from the
        // shadow application and built into a real activity with setup(), which runs it through
        // create, start and resume.
        SdkManager.getInstance().open(app, new Account(1, ""), server.address());
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(LilithChatActivity.class, intent).setup().get();
    }

    protected Page top() {
        return activity.getPageManager().getTopPage();
    }

    protected <T extends View> T view(int id) {
        return top().getView().findViewById(id);
    }

    protected String title() {
        return ((TextView) view(R.id.toolbar_title)).getText().toString();
    }

    /** Runs the main looper until condition holds (at most about 20 s). */
    protected static void await(BooleanSupplier condition) {
        // 2000 rounds of idling plus a 10 ms sleep give the bound of about 20 s. The sleep lets
        // answers from the server's threads arrive between idles. The final assert fails the test
        // if the condition still does not hold.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); ++i) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked because await declares no checked exceptions.
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void pressCheckBox(View box) {
        // The pressed state is set around the click, so the box is pressed while its listeners
        // run, as with a real touch, and cleared afterward.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    /**
     * Clicks the positive button of the most recent dialog, then idles the main looper so the work
     * the click posts runs before the caller's next assert. It fails with a ClassCastException if
     * that dialog is not a support AlertDialog.
     */
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no toast was shown; otherwise returns the text of the latest toast's view,
     * which must be a TextView.
     */
    protected static String lastToast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Binds cell position of a grid and clicks it. */
    protected static void clickCell(RecyclerView grid, int position) {
        // Creates and binds a holder itself instead of relying on laid-out children, so any
        // position can be clicked. View type 0 is passed for every cell.
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.performClick();
    }
}
