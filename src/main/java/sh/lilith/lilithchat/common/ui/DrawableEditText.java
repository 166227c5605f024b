/*
 * Makes touches on an EditText's compound drawables reach a listener. Callers register a listener
 * and enable directions by index 0 to 3, which is the order of getCompoundDrawables: left, top,
 * right, bottom. onTouchEvent tests each direction with isInDrawableArea. A down inside an enabled
 * drawable's area is consumed. An up inside it goes to the listener, and the listener's return
 * value becomes the result of the touch. Touches outside those areas, or with no listener set, get
 * the normal EditText handling.
 */
package sh.lilith.lilithchat.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.HashSet;
import java.util.Set;

/**
 * 添加DrawableClick事件监听的EditText
 */

public class DrawableEditText extends EditText {
    private DrawableClickListener drawableClickListener;
    /**
     * Holds the enabled drawable directions. Because it is a set, enabling the same index twice
     * has no extra effect, and no method removes an index.
     */
    private final Set<Integer> directionSet = new HashSet<>();

    public DrawableEditText(Context context) {
        super(context);
    }

    public DrawableEditText(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public DrawableEditText(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.drawableClickListener = listener;
    }

    /**
     * 设置可为Drawable设置点击事件的方向
     *
     * @param values 0(左),1(上),2(右),3(下)
     */
    public void setDirectionEnable(int... values) {
        // A null varargs array is ignored, and a call with no arguments adds nothing.
        if (values != null) {
            for (int value : values) {
                directionSet.add(value);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawableClickListener != null && event != null) {
            int action = event.getAction();
            float touchX = event.getX();
            float touchY = event.getY();

            // Consuming the down inside a drawable area keeps that gesture out of EditText's own
            // handling.
            if (action == MotionEvent.ACTION_DOWN) {
                int i = 0;
                while (i <= 3) {
                    if (isInDrawableArea(touchX, touchY, i, getCompoundDrawables()[i])) {
                        return true;
                    }
                    i++;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                int i = 0;
                while (i <= 3) {
                    if (isInDrawableArea(touchX, touchY, i, getCompoundDrawables()[i])) {
                        // Directions are checked in the order left, top, right, bottom, and the
                        // first match wins. Its index and drawable are passed to the listener.
                        return drawableClickListener.onDrawableClick(this, i, getCompoundDrawables()[i]);
                    }
                    i++;
                }
            }
        }
        // Moves, cancels and touches outside every enabled drawable fall through to EditText.
        return super.onTouchEvent(event);
    }

    /**
     * 检测touch时的区域是否为Drawable所在区域
     *
     * @param touchX   指touch时X轴的像素坐标
     * @param touchY   Y轴的像素坐标
     * @param checkDir 待检测的drawable方向
     * @param drawable 待检测的drawable
     * @return 是否在待检测的Drawable区域
     */

    private boolean isInDrawableArea(float touchX, float touchY, int checkDir, Drawable drawable) {
        // The hit area is a band along the given edge that spans the view's full size in the other
        // direction. Its depth is the edge padding plus the drawable's intrinsic size plus the
        // compound drawable padding. A null drawable or a direction that is not enabled gives
        // false, and so does an index outside 0 to 3, because it matches no case.
        boolean result = false;
        if (drawable != null) {
            if (!directionSet.contains(checkDir)) {
                return false;
            }
            switch (checkDir) {
                case 0: // left
                    // For example, with left padding 10, a drawable 24 px wide and drawable
                    // padding 8, the touch counts when x is between 0 and 42.
                    result = touchX >= 0 && touchX <= getPaddingLeft() + drawable.getIntrinsicWidth() + getCompoundDrawablePadding()
                            && touchY >= 0 && touchY <= getMeasuredHeight();
                    break;
                case 1: // top
                    result = touchX >= 0 && touchX <= getMeasuredWidth()
                            && touchY >= 0 && touchY <= getPaddingTop() + drawable.getIntrinsicHeight() + getCompoundDrawablePadding();
                    break;
                case 2: // right
                    // This band is measured back from the right edge. With width 300, right
                    // padding 10, a drawable 24 px wide and padding 8, x from 258 to 300 counts.
                    result = touchX >= getMeasuredWidth() - getPaddingRight() - drawable.getIntrinsicWidth() - getCompoundDrawablePadding() && touchX <= getMeasuredWidth()
                            && touchY >= 0 && touchY <= getMeasuredHeight();
                    break;
                case 3: // bottom
                    result = touchX >= 0 && touchX <= getMeasuredWidth()
                            && touchY >= getMeasuredHeight() - getPaddingBottom() - drawable.getIntrinsicHeight() - getCompoundDrawablePadding() && touchY <= getMeasuredHeight();
                    break;
            }
        }
        return result;
    }

    /**
     * Receives the view, the direction index 0 to 3 and the touched drawable. The returned value
     * is what onTouchEvent returns for the up event.
     */
    public interface DrawableClickListener {
        boolean onDrawableClick(View v, int drawableDir, Drawable d);
    }

}
