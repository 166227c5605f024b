package sh.lilith.lilithchat.lib.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A label with one text per state; it shows the text of its current state.
 */
class StateLabelView extends TextView {
    private final String[] texts = new String[4];
    private int state;

    StateLabelView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    void setText(int forState, String text) {
        texts[forState] = text;
        if (state == forState) {
            setText(text);
        }
    }

    void setState(int state) {
        this.state = state;
        setText(texts[state]);
    }
}
