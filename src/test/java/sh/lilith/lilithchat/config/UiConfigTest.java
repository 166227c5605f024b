/*
 * Exercises the toolbar helpers and page tab actions that UiConfig's singleton returns, each
 * against a freshly opened chat activity. The first test drives the title, close button, back
 * badge and tab icon on the top page's toolbar, then checks the views it finds there by id. The
 * second seeds users on the ChatServer and feeds the actions either a tagged view or a Bundle. It
 * reads the outcome off the page stack through assertProfileOf. Both tests call open() from
 * ChatPageTest first, since activity is null before it runs.
 */
package sh.lilith.lilithchat.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.neevek.android.lib.paginize.Page;

import org.json.JSONObject;
import org.junit.Test;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.pages.ChatPageTest;
import sh.lilith.lilithchat.activities.LilithChatActivity;
import sh.lilith.lilithchat.common.page.BaseBundlePage;
import sh.lilith.lilithchat.pages.chat.ChatInfoPage;
import sh.lilith.lilithchat.user.profile.page.ProfilePage;

public class UiConfigTest extends ChatPageTest {

    @Test
    public void theToolbarDefaultsSetTitleCloseButtonBadgeAndTabIconTint() {
        open();
        // The toolbar comes from the page that open() left on top, so the title, close and badge
        // views checked below belong to that page.
        Toolbar toolbar = ((BaseBundlePage) activity.getPageManager().getTopPage()).getToolbar();
        UiConfig.ToolbarUi ui = UiConfig.getInstance().getToolbarUi();
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ui.setTitle(toolbar, R.string.lilithchat_sdk_profile);
        assertEquals("Profile", title.getText().toString());
        ui.setTitle(toolbar, "Anything");
        assertEquals("Anything", title.getText().toString());

        View close = toolbar.findViewById(R.id.lilithchat_app_bar_btn_close);
        // A one-element array lets the lambda record the click, since a captured local must be
        // effectively final.
        boolean[] closed = {false};
        ui.setCloseButton(toolbar, true, v -> closed[0] = true);
        close.performClick();
        assertTrue(closed[0]);
        // Passing false with a null listener is checked only through isEnabled, so the button
        // stays in the layout but refuses clicks.
        ui.setCloseButton(toolbar, false, null);
        assertFalse(close.isEnabled());

        TextView badge = (TextView) toolbar.findViewById(R.id.lilithchat_sdk_tv_badge_back);
        ui.setBadge(toolbar, 7);
        assertEquals("( 7 )", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // 150 does not fit in two digits, so the badge caps at 99+; 7 is shown as is, and 0 hides
        // the badge with INVISIBLE, which keeps its space.
        ui.setBadge(toolbar, 150);
        assertEquals("( 99+ )", badge.getText().toString());
        ui.setBadge(toolbar, 0);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // A bare LinearLayout serves as the tab cell, and its single ImageView carries the id that
        // setTabBarIcon looks for.
        LinearLayout tab = new LinearLayout(activity);
        ImageView icon = new ImageView(activity);
        icon.setId(R.id.lilithchat_sdk_tv_main_tab_bar_item);
        tab.addView(icon);
        ui.setTabBarIcon(activity, tab, R.drawable.lilithchat_sdk_user_default_avatar, R.string.lilithchat_sdk_profile);
        // Selecting the icon switches the tint of the first layer in the LayerDrawable. tint()
        // builds the expected filter with the same color and SRC_ATOP mode, so the two filters
        // compare equal by value.
        icon.setSelected(true);
        assertEquals(tint(activity, R.color.lilithchat_sdk_action_bar_title_tint_color), ((LayerDrawable) icon.getDrawable()).getDrawable(0).getColorFilter());
        icon.setSelected(false);
        assertEquals(tint(activity, R.color.lilithchat_sdk_action_bar_title_tint_normal_color), ((LayerDrawable) icon.getDrawable()).getDrawable(0).getColorFilter());
    }

    @Test
    public void theTabActionsOpenTheProfileOrChatInfoPageForATagOrExtras() throws Exception {
        // Seeds users 43, 44 and 45 before the SDK opens, one for each group of actions below.
        for (long uid = 43; uid <= 45; uid++) {
            server.addUser(uid, "User " + uid, "");
        }
        open();
        UiConfig.PageTabActions actions = UiConfig.getInstance().getPageTabActions();
        View member = new View(activity);
        member.setTag(new JSONObject().put("uid", 43));
        // The uid is read from the JSONObject in the view's tag, and both tag-based actions are
        // expected to push a ProfilePage for 43.
        actions.openProfileFromTag(activity, member, null);
        assertProfileOf(activity, 43);
        actions.openProfileOnTap(activity, member, null);
        assertProfileOf(activity, 43);

        Bundle message = new Bundle();
        message.putInt("msg_type", 2);
        message.putLong("target_id", 44);
        actions.openTargetFromMessage(activity, null, message);
        assertProfileOf(activity, 44);
        // The page count is sampled so the test can show that a msg_type of 5 pushes nothing.
        int pages = activity.getPageManager().getPageCount();
        message.putInt("msg_type", 5);
        actions.openTargetFromMessage(activity, null, message);
        assertEquals(pages, activity.getPageManager().getPageCount());

        Bundle user = new Bundle();
        user.putLong("uid", 45);
        // With owner_flag true the uid opens a profile; with it false, the same Bundle leads to a
        // ChatInfoPage instead.
        user.putBoolean("owner_flag", true);
        actions.openUserOrChat(activity, null, user);
        assertProfileOf(activity, 45);
        user.putBoolean("owner_flag", false);
        actions.openUserOrChat(activity, null, user);
        assertTrue(activity.getPageManager().getTopPage() instanceof ChatInfoPage);
    }

    /**
     * Builds the filter the tab icon is expected to carry for a color resource, using SRC_ATOP so
     * it matches by value.
     */
    private static PorterDuffColorFilter tint(LilithChatActivity activity, int color) {
        return new PorterDuffColorFilter(activity.getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Casts the top page to ProfilePage, so a ClassCastException fails the test when another page
     * is on top. It then compares the uid stored under ProfilePage_param_uid.
     */
    private static void assertProfileOf(LilithChatActivity activity, long uid) {
        Page top = activity.getPageManager().getTopPage();
        assertEquals(uid, ((ProfilePage) top).getBundle().getLong("ProfilePage_param_uid"));
    }
}
