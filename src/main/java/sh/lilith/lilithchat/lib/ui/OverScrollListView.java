/*
 * Tracks the vertical finger movement in onTouchEvent and feeds it to the header and footer label
 * views added in init. Pulling down while the first row is visible grows the header and switches
 * its label. Pulling up while the last row is visible switches only the footer label. Lifting or
 * cancelling resets both views. Every event still goes to ListView, so normal scrolling keeps
 * working.
 */
package sh.lilith.lilithchat.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView with a pull-to-refresh header and a pull-to-load-more footer. Pulling down at the top
 * opens the header (and pulling up at the end marks the footer) with the pull label, past the
 * threshold with the release label; lifting the finger closes them again.
 */
public class OverScrollListView extends ListView {
    private PullToRefreshHeaderView headerView;
    private PullToLoadMoreFooterView footerView;
    /**
     * Y of the last ACTION_DOWN; each move measures its pull from here.
     */
    private float startY;
    /**
     * Pull length in pixels past which the labels switch to the release text.
     */
    private int threshold;

    public OverScrollListView(Context context) {
        super(context);
        init(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 60 dp in pixels. At density 2 this is 120, and because the pull is halved the finger
        // must move over 240 px.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = new PullToRefreshHeaderView(context);
        footerView = new PullToLoadMoreFooterView(context);
        // Neither view is selectable, so taps on them raise no item clicks. The header starts at
        // height 0, which its own constructor sets.
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
    }

    public PullToRefreshHeaderView getHeaderView() {
        return headerView;
    }

    public PullToLoadMoreFooterView getFooterView() {
        return footerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, so the header grows more slowly than the finger. A
                // drag from y=100 to y=400 gives a pull of 150.
                int pull = (int) ((event.getY() - startY) / 2);
                // Only the header takes a height. The footer branch below changes only its label,
                // and it needs the last adapter row on screen.
                if (pull > 0 && getFirstVisiblePosition() == 0) {
                    headerView.setPullHeight(pull);
                    headerView.setState(pull > threshold ? PullToRefreshHeaderView.STATE_RELEASE
                            : PullToRefreshHeaderView.STATE_PULL);
                } else if (pull < 0 && getLastVisiblePosition() == getCount() - 1) {
                    footerView.setState(-pull > threshold ? PullToLoadMoreFooterView.STATE_RELEASE
                            : PullToLoadMoreFooterView.STATE_PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Closes the header and restores the footer's tap label, whatever state the
                // gesture left them in.
                headerView.setPullHeight(0);
                headerView.setState(PullToRefreshHeaderView.STATE_PULL);
                footerView.setState(PullToLoadMoreFooterView.STATE_CLICK);
                break;
        }
        // The superclass result is always returned, so scrolling and item clicks behave as in a
        // plain ListView.
        return super.onTouchEvent(event);
    }
}
