package sh.lilith.lilithchat.common.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.neevek.android.lib.paginize.Page;
import net.neevek.android.lib.paginize.PageActivity;
import net.neevek.android.lib.paginize.annotation.InjectViewByName;
import net.neevek.android.lib.paginize.annotation.InsertPageLayoutByName;

import sh.lilith.lilithchat.R;

/**
 * A modal list of options over the current page. A tap on an option hides the menu and reports the
 * option's position (in add order); a tap outside only hides it.
 */
@InsertPageLayoutByName("lilithchat_sdk_page_option_menu")
public class OptionMenuPage extends Page {

    public interface OnOptionMenuItemClickListener {
        void onOptionMenuItemClicked(int position);
    }

    @InjectViewByName("lilithchat_sdk_ll_options")
    private LinearLayout optionsLayout;

    private OnOptionMenuItemClickListener listener;
    private int optionCount;

    public OptionMenuPage(PageActivity pageActivity) {
        super(pageActivity);
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
    }

    /** lastItem: no divider is drawn below the option. */
    public OptionMenuPage addOption(String title, boolean lastItem) {
        final int position = optionCount++;
        TextView option = new TextView(getContext());
        option.setText(title);
        option.setTextSize(16);
        option.setPadding(48, 36, 48, 36);
        option.setBackgroundResource(R.drawable.lilithchat_sdk_white_item_selector);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
                if (listener != null) {
                    listener.onOptionMenuItemClicked(position);
                }
            }
        });
        optionsLayout.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!lastItem) {
            View divider = new View(getContext());
            divider.setBackgroundResource(R.color.lilithchat_sdk_item_pressed_color);
            optionsLayout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return this;
    }

    public OptionMenuPage setOnOptionMenuItemClickListener(OnOptionMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** The anchor is not used: the menu always opens at the bottom of the screen. */
    public void show(View anchor) {
        show(true);
    }
}
