/*
 * Sets toolbar and tab-bar appearance by finding known child views by id and changing their text,
 * enabled state, listeners or drawables. The class has no fields, so nothing carries over between
 * calls; every method works only on the views it is given.
 */
package sh.lilith.lilithchat.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.common.ui.ColorStateLayerDrawable;

public class DefaultToolbarUi implements UiConfig.ToolbarUi {
    @Override
    public void setTitle(Toolbar toolbar, CharSequence title) {
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // A toolbar without a title view is left unchanged. Otherwise the title view is made
        // visible each time a title is set.
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
        }
    }

    @Override
    public void setTitle(Toolbar toolbar, @StringRes int titleResId) {
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(titleResId);
        }
    }

    @Override
    public void setTitleClickable(Toolbar toolbar, boolean clickable, View.OnClickListener listener) {
        LinearLayout linearLayout = (LinearLayout) toolbar.findViewById(R.id.lilithchat_sdk_title_linearlayout);
        if (linearLayout != null) {
            // Disabling leaves any earlier listener attached, but a disabled view does not deliver
            // clicks to it.
            if (clickable) {
                linearLayout.setEnabled(true);
                linearLayout.setOnClickListener(listener);
            }

            else {
                linearLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void setCloseButton(Toolbar toolbar, boolean show, View.OnClickListener listener) {
        RelativeLayout rl = (RelativeLayout) toolbar.findViewById(R.id.lilithchat_app_bar_btn_close);
        if (rl != null) {
            // Passing false only disables the close button; its visibility stays as it was.
            if (show) {
                rl.setEnabled(true);
                rl.setOnClickListener(listener);
            } else {
                rl.setEnabled(false);
            }
        }
    }

    @Override
    public void setBadge(Toolbar toolbar, int badgeNumber) {
        TextView badge = (TextView) toolbar.findViewById(R.id.lilithchat_sdk_tv_badge_back);
        // Zero or a negative count hides the badge with INVISIBLE, so it still takes up layout
        // space.
        if (badgeNumber <= 0) {
            badge.setVisibility(View.INVISIBLE);
        } else {
            badge.setVisibility(View.VISIBLE);
            // Counts above 99 are capped: 150 shows "( 99+ )", while 7 shows "( 7 )".
            if (badgeNumber > 99) {
                badge.setText("( 99+ )");
            } else {
                badge.setText("( " + badgeNumber + " )");
            }
        }
    }

    @Override
    public void setTabBarIcon(Context context, View view, @DrawableRes int iconResId, @StringRes int titleResId) {
        // Both tint colors come from resources and are passed to ColorStateLayerDrawable, with the
        // icon as its only layer.
        int stateColorNormal = context.getResources().getColor(R.color.lilithchat_sdk_action_bar_title_tint_color);
        int stateColorActive = context.getResources().getColor(R.color.lilithchat_sdk_action_bar_title_tint_normal_color);

        ImageView imageView = (ImageView) view.findViewById(R.id.lilithchat_sdk_tv_main_tab_bar_item);
        // The theme-aware getDrawable overload exists only from Lollipop, so older versions use
        // the one-argument form. Both branches build the same kind of drawable.
        Drawable d = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                new ColorStateLayerDrawable(
                        new Drawable[] { context.getResources().getDrawable(iconResId, context.getTheme()) },
                        stateColorNormal, stateColorActive)
                :
                new ColorStateLayerDrawable(
                        new Drawable[] { context.getResources().getDrawable(iconResId) },
                        stateColorNormal, stateColorActive);
        imageView.setImageDrawable(d);
    }
}
