package net.neevek.android.lib.paginize;

/** Stand-in for the paginize library (not served): a full-screen page on the activity's page stack. */
public abstract class Page extends ViewWrapper {
    public Page(PageActivity pageActivity) {
        super(pageActivity);
    }

    public void show() {
        show(false);
    }

    public void show(boolean animated) {
        getPageManager().pushPage(this, animated);
    }

    /** Takes this page, and any page above it, off the stack. */
    public void hide(boolean animated) {
        PageManager manager = getPageManager();
        int index = manager.indexOf(this);
        if (index >= 0) {
            manager.popTopNPages(manager.getPageCount() - index, animated);
        }
    }

    public PageManager getPageManager() {
        return getContext().getPageManager();
    }
}
