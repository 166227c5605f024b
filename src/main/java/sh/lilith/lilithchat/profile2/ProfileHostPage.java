/*
 * Builds the inner page once, in the constructor, and puts it in this page's content container,
 * sized to fill the container both ways. It then passes the host's show and hide calls,
 * configuration changes and activity results on to that page, so the inner page follows the host's
 * whole lifetime.
 */
package sh.lilith.lilithchat.profile2;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import net.neevek.android.lib.paginize.InnerPage;
import net.neevek.android.lib.paginize.PageActivity;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.common.page.BaseBundlePage;
import sh.lilith.lilithchat.config.UiConfig;

/**
 * A page around the inner page that UiConfig's page factory makes (by default the signed-in
 * user's own ProfilePage); the inner page gets the host's lifecycle calls and activity results.
 */
public class ProfileHostPage extends BaseBundlePage {
    private final InnerPage innerPage;

    public ProfileHostPage(PageActivity pageActivity) {
        super(pageActivity);
        setPageTitle(R.string.lilithchat_sdk_profile);
        // innerPage is final and set here before its view is added, so every relay below can call
        // it without a null check.
        innerPage = UiConfig.getInstance().getPageFactory().createPage(this, false);
        ((ViewGroup) findViewById(R.id.lilithchat_sdk_layout_content_container)).addView(innerPage.getView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each show and hide relay calls super first, so the host has updated before the inner page is
     * told.
     */
    @Override
    public void onShow() {
        super.onShow();
        innerPage.onShow();
    }

    @Override
    public void onShown() {
        super.onShown();
        innerPage.onShown();
    }

    @Override
    public void onHide() {
        super.onHide();
        innerPage.onHide();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        innerPage.onHidden();
    }

    /**
     * Configuration changes and activity results go only to the inner page; the host's super
     * versions are not called.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        innerPage.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        innerPage.onActivityResult(requestCode, resultCode, data);
    }
}
