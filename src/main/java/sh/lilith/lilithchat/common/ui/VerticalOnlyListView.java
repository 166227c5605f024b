/*
 * A list view that reports vertical drags to a listener and swallows moves judged horizontal. Each
 * down records the touch point. Each move is compared with the last recorded point, using the
 * system touch slop, and is classified as horizontal or vertical. Once a direction is decided, the
 * reference point moves to the current position. While the most recent decided direction is
 * horizontal, move events are consumed, so the list does not handle them. Down and other events
 * still reach the superclass.
 */
package sh.lilith.lilithchat.common.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import sh.lilith.lilithchat.lib.ui.OverScrollListView;
import sh.lilith.lilithchat.lib.log.Logger;

public class VerticalOnlyListView extends OverScrollListView {

    private int scrollDirection;
    private VerticalScrollListener scrollListener;
    private float downX;
    private float downY;
    private int touchSlop;

    public VerticalOnlyListView(Context context) {
        super(context);
        // The touch slop is the distance a move must exceed before it counts as horizontal or
        // vertical.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float listX = event.getX();
        float listY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                updateScrollDirection(listX, listY);
                // scrollDirection is not reset on down. After a horizontal move, any later move
                // still within the slop, even at the start of a new gesture, is swallowed too.
                if (scrollDirection == 1) {
                    Logger.log("it is xy move >>> ");
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = listX;
                downY = listY;
                break;
        }
        return super.onTouchEvent(event);
    }

    // scrollDirection: 1 for a mostly horizontal move past the slop, 2 for a vertical one
    private void updateScrollDirection(float listX, float listY) {
        boolean horizontalMoved = (int) Math.abs(listX - downX) > touchSlop;
        boolean verticalMoved = (int) Math.abs(listY - downY) > touchSlop;
        // A move is horizontal only when x has passed the slop and moved further than y. For
        // example, with a slop of 16, a move 30 px across and 10 px down is horizontal.
        if (horizontalMoved && (int) Math.abs(listX - downX) > (int) Math.abs(listY - downY)) {
            scrollDirection = 1;
            downX = listX;
            downY = listY;
        } else if (verticalMoved) {
            scrollDirection = 2;
            if (scrollListener != null) {
                // Any vertical move that is not downward past the slop counts as up. For example,
                // a change in y of -20 calls onScrollUp.
                if (listY - downY > touchSlop) {
                    scrollListener.onScrollDown();
                } else {
                    scrollListener.onScrollUp();
                }
            }
            downX = listX;
            downY = listY;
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
