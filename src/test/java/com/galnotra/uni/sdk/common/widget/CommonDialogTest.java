/*
 * Tests CommonDialog's texts, buttons and listener calls, and DividerLinearLayout's divider
 * margins in right-to-left layout, under Robolectric. JUnit makes a new instance for each test
 * method, so each test gets a fresh activity.
 */
package com.galnotra.uni.sdk.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnotra.uni.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showsTitleContentAndButtonsAndReportsWhichWithoutDismissing() {
        List<Integer> clicks = new ArrayList<>();
        // One listener records the which code for every button, so the click order can be compared
        // as one list.
        CommonDialog.OnClickListener listener = (dialog, which) -> clicks.add(which);
        CommonDialog dialog = new CommonDialog(activity).setDialogTitle("Maintenance").setContent("Back soon")
                .setLeftButton("Later", listener).setRightButton("Retry", listener).setQuitClickListener(listener);
        dialog.show();
        assertEquals("Maintenance", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Back soon", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("Later", ((Button) dialog.findViewById(R.id.btn_left)).getText().toString());

        dialog.findViewById(R.id.btn_right).performClick();
        dialog.findViewById(R.id.btn_left).performClick();
        dialog.findViewById(R.id.btn_title_right).performClick();
        assertEquals(List.of(CommonDialog.WHICH_RIGHT_BTN, CommonDialog.WHICH_LEFT_BTN, CommonDialog.WHICH_QUIT), clicks);
        // No click dismissed the dialog, the quit button's included; closing it is left to the
        // caller.
        assertTrue(dialog.isShowing());

        // finishActivity finishes the owning activity; the dialog is still dismissed separately.
        dialog.finishActivity();
        assertTrue(activity.isFinishing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dividerGoesOnTheLeadingSideInRightToLeft() {
        // setLayoutDirection only takes effect when the app declares RTL support, so the flag is
        // set first.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        DividerLinearLayout layout = new DividerLinearLayout(activity);
        layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        layout.setDivider(8, 0);
        View first = new View(activity);
        View gone = new View(activity);
        View third = new View(activity);
        gone.setVisibility(View.GONE);
        layout.addView(first, new LinearLayout.LayoutParams(10, 10));
        layout.addView(gone, new LinearLayout.LayoutParams(10, 10));
        layout.addView(third, new LinearLayout.LayoutParams(10, 10));
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) third.getLayoutParams();
        // In RTL the leading side is the right, so the visible view after another gets the 8 px
        // divider as its right margin; the gone view between them is skipped.
        assertEquals(8, params.rightMargin);
        assertEquals(0, params.leftMargin);
        // The first visible view gets no divider margin.
        assertEquals(0, ((LinearLayout.LayoutParams) first.getLayoutParams()).rightMargin);

        // With first hidden, third becomes the first visible child, so measuring again resets its
        // margin to 0.
        first.setVisibility(View.GONE);
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(0, params.rightMargin);
    }
}
