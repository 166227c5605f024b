package sh.lilith.lilithchat.lib.ui;

import android.content.Context;
import android.widget.AbsListView;

/**
 * The list header shown while the list is pulled down past its top: the pull label while the pull
 * is short, the release label once it is long enough to refresh.
 */
public class PullToRefreshHeaderView extends StateLabelView {
    static final int STATE_PULL = 0;
    static final int STATE_RELEASE = 1;
    static final int STATE_REFRESH = 2;
    static final int STATE_FINISH = 3;

    public PullToRefreshHeaderView(Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
    }

    /** Shows the header pulled to the given height. */
    void setPullHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    public void setPullText(String text) {
        setText(STATE_PULL, text);
    }

    public void setReleaseText(String text) {
        setText(STATE_RELEASE, text);
    }

    public void setRefreshText(String text) {
        setText(STATE_REFRESH, text);
    }

    public void setFinishText(String text) {
        setText(STATE_FINISH, text);
    }
}
