package net.neevek.android.lib.paginize;

/** Stand-in for the paginize library (not served): a page hosted inside another page's view. */
public abstract class InnerPage extends ViewWrapper {
    public InnerPage(ViewWrapper container) {
        super(container.getContext());
    }
}
