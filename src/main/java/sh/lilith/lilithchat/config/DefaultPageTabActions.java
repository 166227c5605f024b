/*
 * Routes taps to pages. Two actions open the profile of the uid held in a JSONObject view tag. The
 * other two read a bundle and choose between the profile page and the chat info page.
 */
package sh.lilith.lilithchat.config;

import android.os.Bundle;
import android.view.View;

import net.neevek.android.lib.paginize.PageActivity;

import org.json.JSONObject;

import sh.lilith.lilithchat.pages.chat.ChatInfoPage;
import sh.lilith.lilithchat.user.profile.page.ProfilePage;

class DefaultPageTabActions implements UiConfig.PageTabActions {
    @Override
    public void openProfileFromTag(PageActivity pageActivity, View view, Bundle bundle) {
        // The view tag must be a JSONObject, or the cast throws. A missing uid becomes 0.
        ProfilePage page = ProfilePage.newInstance(pageActivity, ((JSONObject)view.getTag()).optLong("uid"));
        page.show();
    }

    @Override
    public void openTargetFromMessage(PageActivity pageActivity, View view, Bundle bundle) {
        int msgType = bundle.getInt("msg_type");
        long targetId = bundle.getLong("target_id");
        // Message types other than 2 do nothing.
        if (msgType == 2) {
            ProfilePage.newInstance(pageActivity, targetId).show();
        }
    }

    @Override
    public void openUserOrChat(PageActivity pageActivity, View view, Bundle bundle) {
        long uid = bundle.getLong("uid");
        boolean ownerFlag = bundle.getBoolean("owner_flag");
        // When owner_flag is false or absent, the chat info page opens for the uid with type 2.
        if (ownerFlag) {
            ProfilePage.newInstance(pageActivity, uid).show();
        } else {
            ChatInfoPage.create(pageActivity, 2, uid).show(true);
        }
    }

    @Override
    public void openProfileOnTap(PageActivity pageActivity, View v, Bundle bundle) {
        long uid = ((JSONObject)v.getTag()).optLong("uid");
        ProfilePage profilePage = ProfilePage.newInstance(pageActivity, uid);
        profilePage.show();
    }
}
