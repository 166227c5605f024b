/*
 * Moves an inner page between its loading, content and error states by passing
 * BaseBundlePage.showState the resource id of the view to show. A tap on the error view calls
 * onRetry.
 */
package sh.lilith.lilithchat.common.page;

import android.view.View;

import net.neevek.android.lib.paginize.InnerPage;
import net.neevek.android.lib.paginize.ViewWrapper;
import net.neevek.android.lib.paginize.annotation.InsertPageLayoutByName;

import sh.lilith.lilithchat.R;

/**
 * An inner page with a content container, a loading view and an error view whose tap calls onRetry.
 */
@InsertPageLayoutByName("lilithchat_sdk_layout_page_body")
public class BasePage extends InnerPage {

    public BasePage(ViewWrapper parent) {
        super(parent);
        findViewById(R.id.lilithchat_sdk_layout_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    /**
     * Does nothing and returns false unless a subclass overrides it; the error view's tap handler
     * ignores the returned value.
     */
    public boolean onRetry() {
        return false;
    }

    public void showLoadingView(boolean animated) {
        BaseBundlePage.showState(this, R.id.lilithchat_sdk_layout_loading);
    }

    public void showContentView(boolean animated) {
        BaseBundlePage.showState(this, R.id.lilithchat_sdk_layout_content_container);
    }

    public void showErrorView() {
        BaseBundlePage.showState(this, R.id.lilithchat_sdk_layout_error);
    }
}
