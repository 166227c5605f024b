/*
 * LinearLayout that spaces its visible children by writing a fixed gap into each child's leading
 * margin just before every measure pass. The gap sizes come from XML attributes or from
 * setDivider. onMeasure counts the visible siblings before each child to decide whether it gets
 * the gap, then lets LinearLayout measure with the new margins. Horizontal layouts use the left
 * margin, or the right margin when the view is laid out right to left, and vertical layouts use
 * the top margin.
 */
package com.galnotra.uni.sdk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galnotra.uni.sdk.R;

import java.lang.reflect.Method;

public class DividerLinearLayout extends LinearLayout {
    /**
     * Gap in pixels between horizontal children; 0 when neither an attribute nor the setter
     * supplies one.
     */
    private int mDividerWidth;
    private int mDividerHeight;


    public DividerLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Returns the gap set here, not the width of a LinearLayout divider drawable.
     */
    @Override
    public int getDividerWidth() {
        return mDividerWidth;
    }

    public int getDividerHeight() {
        return mDividerHeight;
    }

    /**
     * Only stores the sizes; they reach the margins at the next onMeasure pass.
     */
    public void setDivider(int dividerWidth, int dividerHeight) {
        mDividerWidth = dividerWidth;
        mDividerHeight = dividerHeight;
    }

    private void init(Context context, AttributeSet attrs) {
        // Construction from code has no attributes, so both gaps stay 0 until setDivider is
        // called.
        if (context == null || attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DividerLinearLayout);
        if (typedArray != null) {
            mDividerWidth = typedArray.getDimensionPixelSize(R.styleable.DividerLinearLayout_linearlayout_divider_width, 0);
            mDividerHeight = typedArray.getDimensionPixelSize(R.styleable.DividerLinearLayout_linearlayout_divider_height, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }

            int visibleCountBeforeChild = getVisibleChildCountBefore(child);
            // Example: children A, B (GONE) and C with a width of 8px. A gets 0 and C gets an 8px
            // margin, so a child that becomes the first visible one loses its divider. Any margin
            // the child had on that side is overwritten.
            if (visibleCountBeforeChild >= 0) {
                int dividerWidth = visibleCountBeforeChild > 0 ? mDividerWidth : 0;
                int dividerHeight = visibleCountBeforeChild > 0 ? mDividerHeight : 0;
                // Children added to a LinearLayout get LinearLayout.LayoutParams, which extend
                // MarginLayoutParams, so the cast matches params generated by this layout.
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
                if (layoutParams != null) {
                    switch (getOrientation()) {
                        case LinearLayout.HORIZONTAL:
                            if (bRtl()) {
                                layoutParams.rightMargin = dividerWidth;
                            } else {
                                layoutParams.leftMargin = dividerWidth;
                            }
                            break;

                        case LinearLayout.VERTICAL:
                            layoutParams.topMargin = dividerHeight;
                            break;
                    }
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Counts the non-GONE children that come before the target; returns -1 only when the target is
     * not a child, which onMeasure treats as leave unchanged.
     */
    private int getVisibleChildCountBefore(View targetView) {
        int childCount = getChildCount();
        int visibleCount = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child == targetView) {
                return visibleCount;
            }

            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }

            visibleCount++;
        }

        return -1;
    }

    private boolean bRtl() {
        boolean bRtl = false;

        // Any reflection failure is swallowed and leaves bRtl false, so the margins fall back to
        // the left side.
        try {
            // isLayoutRtl() is hidden from the public API, so it is looked up by reflection.
            Method isLayoutRtlMethod = View.class.getDeclaredMethod("isLayoutRtl");
            isLayoutRtlMethod.setAccessible(true);

            bRtl = (boolean) isLayoutRtlMethod.invoke(this);

        } catch (Exception e) {

        }

        return bRtl;
    }
}
