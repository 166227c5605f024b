/*
 * Base for paginize pages that share one layout. The constructor connects the toolbar menu to
 * onMenuItemSelected, the close button to the activity's back handling and the error view to
 * onRetry, all of which subclasses can override. showLoading, showContent and showError pick which
 * body view is visible through showState, and subclasses call them as a load starts, succeeds or
 * fails.
 */
package sh.lilith.lilithchat.common.page;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import net.neevek.android.lib.paginize.Page;
import net.neevek.android.lib.paginize.PageActivity;
import net.neevek.android.lib.paginize.ViewWrapper;
import net.neevek.android.lib.paginize.annotation.InjectViewByName;
import net.neevek.android.lib.paginize.annotation.InsertPageLayoutByName;

import sh.lilith.lilithchat.R;

/**
 * A page with a toolbar, a content container for the subclass layout, a loading view and an error
 * view whose tap calls onRetry. Page arguments live in the bundle.
 */
@InsertPageLayoutByName("lilithchat_sdk_page_base")
public class BaseBundlePage extends Page {

    /**
     * Created with the page and never replaced, so every getBundle call returns this same instance
     * for callers to fill.
     */
    private final Bundle bundle = new Bundle();

    @InjectViewByName("lilithchat_sdk_toolbar")
    private Toolbar toolbar;

    public BaseBundlePage(PageActivity pageActivity) {
        // The listeners are set right after super, which must already have inflated the layout and
        // injected toolbar, because both are used at once.
        super(pageActivity);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onMenuItemSelected(item);
            }
        });
        findViewById(R.id.lilithchat_app_bar_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's back handling, so closing acts like the back key.
                getContext().onBackPressed();
            }
        });
        findViewById(R.id.lilithchat_sdk_layout_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setPageTitle(int resId) {
        setPageTitle(getString(resId));
    }

    /**
     * The title goes into the TextView with id toolbar_title inside the toolbar, not into the
     * toolbar's own title.
     */
    public void setPageTitle(CharSequence title) {
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    protected void initViews() {
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void inflateMenu(int menuRes) {
        toolbar.inflateMenu(menuRes);
    }

    /**
     * Returning false reports the item as not handled. A subclass returns true for the items it
     * handles.
     */
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /** Called when the error view is tapped. */
    public boolean onRetry() {
        // The error view's click listener ignores the returned value.
        return false;
    }

    public void showLoading() {
        showState(this, R.id.lilithchat_sdk_layout_loading);
    }

    public void showContent() {
        showState(this, R.id.lilithchat_sdk_layout_content_container);
    }

    public void showError() {
        showState(this, R.id.lilithchat_sdk_layout_error);
    }

    /** Shows one of the content, loading and error views of a page body and hides the others. */
    static void showState(ViewWrapper page, int visibleId) {
        // Example: showState(page, loading id) makes the loading view VISIBLE and sets content and
        // error to GONE. A visibleId outside these three hides all of them. All three ids must
        // exist in the page's layout, because each lookup result is used without a null check.
        int[] ids = {R.id.lilithchat_sdk_layout_content_container, R.id.lilithchat_sdk_layout_loading,
                R.id.lilithchat_sdk_layout_error};
        for (int id : ids) {
            page.findViewById(id).setVisibility(id == visibleId ? View.VISIBLE : View.GONE);
        }
    }
}
