/*
 * Adds setters for the status texts of the pull-to-refresh header and the pull-to-load-more footer
 * of an OverScrollListView. The header and footer are fetched once, in an instance initializer,
 * and each setter passes its string to one of them. The PTR setters go to the header and the PTLM
 * setters go to the footer. If a view was not available at construction, its setters do nothing.
 */
package sh.lilith.lilithchat.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import sh.lilith.lilithchat.lib.ui.OverScrollListView;
import sh.lilith.lilithchat.lib.ui.PullToLoadMoreFooterView;
import sh.lilith.lilithchat.lib.ui.PullToRefreshHeaderView;

public class OverScrollListViewWrapper extends OverScrollListView {
    private PullToRefreshHeaderView headerView;
    private PullToLoadMoreFooterView footerView;

    {
        // Instance initializers run after the superclass constructor returns. This captures
        // whatever getHeaderView and getFooterView return at that point, and these references are
        // never read again.
        headerView = getHeaderView();
        footerView = getFooterView();
    }

    public OverScrollListViewWrapper(Context context) {
        super(context);
    }

    public OverScrollListViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollListViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPTRPullText(String string) {
        // This null check, repeated in every setter, makes the call a no-op when the view was null
        // at construction.
        if (headerView != null) {
            headerView.setPullText(string);
        }
    }

    public void setPTRReleaseText(String string) {
        if (headerView != null) {
            headerView.setReleaseText(string);
        }
    }

    public void setPTRRefreshText(String string) {
        if (headerView != null) {
            headerView.setRefreshText(string);
        }
    }



    public void setPTRFinishText(String string) {
        if (headerView != null) {
            headerView.setFinishText(string);
        }
    }

    public void setPTLMPullText(String string) {
        if (footerView != null) {
            footerView.setPullText(string);
        }
    }

    public void setPTLMClickText(String string) {
        // Only the footer has a click text, so this setter has no header counterpart.
        if (footerView != null) {
            footerView.setClickText(string);
        }
    }

    public void setPTLMReleaseText(String string) {
        if (footerView != null) {
            footerView.setReleaseText(string);
        }
    }

    public void setPTLMLoadingText(String string) {
        if (footerView != null) {
            footerView.setLoadingText(string);
        }
    }

}
