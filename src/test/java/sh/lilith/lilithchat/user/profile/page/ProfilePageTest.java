/*
 * Checks the profile page against the local chat server, whose state each test sets up beforehand.
 * The first test loads a full profile from a view's uid tag, then covers the avatar image, the
 * friend request, the toolbar action that opens a URL, and the send button. The second test starts
 * with no such user so the load fails, then adds the user and retries from the error view.
 */
package sh.lilith.lilithchat.user.profile.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sh.lilith.lilithchat.ProfileTestSupport.picture;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.common.image.ImageCache;
import sh.lilith.lilithchat.pages.ChatPageTest;
import sh.lilith.lilithchat.config.UiConfig;
import sh.lilith.lilithchat.lib.upload.ImageUploader;
import sh.lilith.lilithchat.pages.chat.ChatDialogPage;

public class ProfilePageTest extends ChatPageTest {

    @Test
    public void showsAUserAndAddsThemSendsAMessageAndRunsAnAction() throws Exception {
        // The avatar URL points at /image/ann.png, so the page can only show the bytes that the
        // upload below stores under /upload/ann.png.
        String avatar = server.address() + "/image/ann.png";
        // The 48-pixel width is the number checked against the avatar bitmap further down.
        File png = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "ann.png"), 48, 48);
        ImageUploader.upload(server.address() + "/upload/ann.png", png, success -> { });
        // The action list holds a plain string before the real action, and the menu assertion
        // below expects "Visit" at index 0, so the string entry must yield no menu item.
        server.addUser(12, "Ann", avatar).put("profile", new JSONObject().put("name", "Ann")
                .put("avatar_url", avatar).put("subtitle", "Server 7")
                .put("info_list", new JSONArray().put(new JSONObject().put("title", "Level").put("content", "42")))
                .put("action_list", new JSONArray().put("not an action").put(new JSONObject().put("title", "Visit")
                        .put("extra", "https://example.invalid/ann"))));
        open();
        // Waits until the image memory cache exists, so the avatar load has somewhere to go before
        // the profile opens.
        await(() -> ImageCache.getMemoryCache() != null);

        View item = new View(activity);
        item.setTag(new JSONObject().put("uid", 12));
        // The profile is opened the way a list item does it, from a JSON tag that carries the uid.
        UiConfig.getInstance().getPageTabActions().openProfileFromTag(activity, item, null);
        ProfilePage page = (ProfilePage) activity.getPageManager().getTopPage();
        TextView name = (TextView) page.findViewById(R.id.lilithchat_sdk_profile_username);
        // The profile loads asynchronously, so the name is polled rather than read at once.
        await(() -> "Ann".contentEquals(name.getText()));
        assertEquals("Server 7", text(page, R.id.lilithchat_sdk_profile_server_desc));
        assertEquals("Level", text(page, R.id.lilithchat_sdk_profile_info_title1));
        assertEquals("42", text(page, R.id.lilithchat_sdk_profile_info_content1));
        ImageView avatarView = (ImageView) page.findViewById(R.id.lilithchat_sdk_user_profile_avatar_img);
        await(() -> avatarView.getDrawable() instanceof BitmapDrawable);
        // A width of 48 shows that the bitmap was decoded from the uploaded picture.
        assertEquals(48, ((BitmapDrawable) avatarView.getDrawable()).getBitmap().getWidth());

        Button add = (Button) page.findViewById(R.id.lilithchat_sdk_profile_btn_add);
        assertEquals("Add friend", add.getText().toString());
        add.performClick();
        await(() -> "Added".contentEquals(add.getText()));
        assertFalse(add.isEnabled());
        // Checks the server side too: a request from uid 1 to uid 12 was recorded, not only the
        // button text.
        assertTrue(server.hasFriendRequest(1, 12));

        Intent visit = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/ann"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Robolectric's package manager resolves nothing by default, so the VIEW intent for the
        // action URL is given a handler before the menu item is triggered.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(visit, browser);
        assertEquals("Visit", page.getToolbar().getMenu().getItem(0).getTitle().toString());
        page.getToolbar().getMenu().performIdentifierAction(page.getToolbar().getMenu().getItem(0).getItemId(), 0);
        // Only the URI is compared, because that is the part taken from the action's "extra".
        assertEquals(visit.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        page.findViewById(R.id.lilithchat_sdk_profile_btn_send).performClick();
        assertTrue(activity.getPageManager().getTopPage() instanceof ChatDialogPage);
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndRetryReloads() throws Exception {
        open();
        // Uid 14 is not on the server yet, so the profile call answers with an error code and the
        // page shows its error view.
        ProfilePage page = ProfilePage.newInstance(activity, 14);
        page.show();
        View error = page.findViewById(R.id.lilithchat_sdk_layout_error);
        await(() -> error.getVisibility() == View.VISIBLE);

        // This user has no "profile" object, so the server builds the profile from the nickname;
        // "Bob" then appears after the retry.
        server.addUser(14, "Bob", "");
        error.performClick();
        await(() -> "Bob".equals(text(page, R.id.lilithchat_sdk_profile_username)));
        assertEquals(View.GONE, error.getVisibility());
    }

    private static String text(ProfilePage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
