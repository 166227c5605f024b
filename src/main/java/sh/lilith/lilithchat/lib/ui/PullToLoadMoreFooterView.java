package sh.lilith.lilithchat.lib.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The list footer: shows the click label (tap to load more) until the list is pulled up past its
 * end, then the pull or release label by the length of the pull.
 */
public class PullToLoadMoreFooterView extends TextView {
    static final int STATE_CLICK = 0;
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_LOADING = 3;

    private final String[] texts = new String[4];
    private int state = STATE_CLICK;

    public PullToLoadMoreFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    private void setText(int forState, String text) {
        texts[forState] = text;
        if (state == forState) {
            setText(text);
        }
    }

    void setState(int state) {
        this.state = state;
        setText(texts[state]);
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
