package net.neevek.android.lib.paginize;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the paginize library (not served): the page stack. A pushed page is added to the
 * container over the (hidden) page below it; a popped page's view is removed and the page below
 * shows again. Each move calls onShow/onShown and onHide/onHidden.
 */
public class PageManager {
    private final ViewGroup container;
    private final List<Page> pages = new ArrayList<>();

    public PageManager(ViewGroup container) {
        this.container = container;
    }

    public void pushPage(Page page, boolean animated) {
        Page top = getTopPage();
        if (top != null) {
            top.onHide();
            top.getView().setVisibility(View.GONE);
            top.onHidden();
        }
        pages.add(page);
        page.onShow();
        container.addView(page.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.onShown();
    }

    public void popTopNPages(int n, boolean animated) {
        if (n <= 0) {
            return;
        }
        for (int i = 0; i < n && !pages.isEmpty(); ++i) {
            Page page = pages.remove(pages.size() - 1);
            page.onHide();
            container.removeView(page.getView());
            page.onHidden();
        }
        Page top = getTopPage();
        if (top != null) {
            top.onShow();
            top.getView().setVisibility(View.VISIBLE);
            top.onShown();
        }
    }

    public int getPageCount() {
        return pages.size();
    }

    public Page getTopPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    int indexOf(Page page) {
        return pages.indexOf(page);
    }

    List<Page> getPages() {
        return pages;
    }
}
