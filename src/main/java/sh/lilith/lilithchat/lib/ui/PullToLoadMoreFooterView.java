package sh.lilith.lilithchat.lib.ui;

import android.content.Context;

/**
 * The list footer: shows the click label (tap to load more) until the list is pulled up past its
 * end, then the pull or release label by the length of the pull.
 */
public class PullToLoadMoreFooterView extends StateLabelView {
    static final int STATE_CLICK = 0;
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_LOADING = 3;

    public PullToLoadMoreFooterView(Context context) {
        super(context);
    }

    public void setClickText(String text) {
        setText(STATE_CLICK, text);
    }

    public void setPullText(String text) {
        setText(STATE_PULL, text);
    }

    public void setReleaseText(String text) {
        setText(STATE_RELEASE, text);
    }

    public void setLoadingText(String text) {
        setText(STATE_LOADING, text);
    }
}
