/*
 * Tints every layer of a LayerDrawable with one of two colors, chosen by drawable state. A
 * selected or checked state gets the selected color, and any other state gets the normal one. The
 * tint is reapplied as an SRC_ATOP color filter on each state change. isStateful always returns
 * true, so the host view keeps passing state changes to onStateChange.
 */
package sh.lilith.lilithchat.common.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;

public class ColorStateLayerDrawable extends LayerDrawable {

    @ColorInt
    private int selectedColor;

    @ColorInt
    private int normalColor;

    /**
     * @param selectedColor 当添加状态有state_selected 或者 state_checked时使用的前景色
     * @param normalColor   其他状态下默认前景色
     */
    public ColorStateLayerDrawable(Drawable[] layers, @ColorInt int selectedColor, @ColorInt int normalColor) {
        super(layers);
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        // The loop stops at the first selected or checked entry. Earlier entries set the normal
        // filter, which is then overwritten. An empty state set leaves the previous filter as it
        // was.
        for (int stateValue : stateSet) {
            if (stateValue == android.R.attr.state_selected || stateValue == android.R.attr.state_checked) {
                // A selected color of 0 counts as unset, so the normal color is used instead.
                if (selectedColor != 0) {
                    setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                } else {
                    setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
                }
                break;
            } else {
                setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        return super.onStateChange(stateSet);
    }


    @Override
    public boolean isStateful() {
        return true;
    }
}
