/*
 * A list view that tells a listener whether the finger is dragging up or down, without changing
 * how the list scrolls. A down records the y position. Each move that ends farther than the system
 * touch slop from that point reports a direction and moves the reference point there, so a long
 * drag gives one callback per slop-sized step. An up resets the reference, and every event still
 * goes to the superclass.
 */
package sh.lilith.lilithchat.common.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import sh.lilith.lilithchat.lib.ui.OverScrollListView;

public class VerticalScrollListView extends OverScrollListView {

    private float lastY;
    private VerticalScrollListener scrollListener;
    private int touchSlop;

    public VerticalScrollListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float listY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dispatchScroll(listY);
                break;
            case MotionEvent.ACTION_DOWN:
                lastY = listY;
                break;
            case MotionEvent.ACTION_UP:
                // The reference point is reset between gestures, and the next down sets it again.
                lastY = 0f;
                break;
        }
        return super.onTouchEvent(event);
    }

    private void dispatchScroll(float listY) {
        boolean verticalMoved = (int) Math.abs(listY - lastY) > touchSlop;
        if (verticalMoved) {
            if (scrollListener != null) {
                // A downward move past the slop calls onScrollDown, and any other move past it
                // calls onScrollUp. With a slop of 16, going from y 100 to 120 reports down and
                // going from 100 to 80 reports up.
                if (listY - lastY > touchSlop) {
                    scrollListener.onScrollDown();
                } else {
                    scrollListener.onScrollUp();
                }
            }
            // Moving the reference point makes the next callback wait for another full slop of
            // movement.
            lastY = listY;
        }
    }

    public void setOnVerticalScrollListener(VerticalScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface VerticalScrollListener {
        void onScrollUp();

        void onScrollDown();
    }
}
