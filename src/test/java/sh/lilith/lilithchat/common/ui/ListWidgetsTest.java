/*
 * Exercises several chat list and input widgets directly with synthetic touch events and state
 * changes, with no window. Two list views report vertical scroll direction once a move passes the
 * touch slop. A list wrapper passes its labels to its header and footer. An edit text reports taps
 * on an enabled compound drawable. A layer drawable is tinted by view state. The shared fade
 * animations are checked as well.
 */
package sh.lilith.lilithchat.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sh.lilith.lilithchat.common.anim.FadeAnimations;

@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    /**
     * Down time and event time are 0 and there is no meta state; only the action and position
     * matter to the widgets.
     */
    private static MotionEvent event(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void verticalListsReportScrollDirectionPastTheSlop() {
        // The slop comes from the system configuration, so the moves below scale with it instead
        // of using fixed pixels.
        int slop = ViewConfiguration.get(app).getScaledTouchSlop();
        VerticalScrollListView list = new VerticalScrollListView(app);
        list.setOnVerticalScrollListener(new VerticalScrollListView.VerticalScrollListener() {
            public void onScrollUp() { calls.add("up"); }
            public void onScrollDown() { calls.add("down"); }
        });
        list.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 100));
        // y grows downward. The moves go down by one slop, then further down to three slops, then
        // back to the start, and they produce one down report followed by one up report.
        list.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 100 + slop));
        list.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 100 + 3 * slop));
        list.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 100));
        assertEquals("[down, up]", calls.toString());

        calls.clear();
        VerticalOnlyListView only = new VerticalOnlyListView(app);
        only.setOnVerticalScrollListener(new VerticalOnlyListView.VerticalScrollListener() {
            public void onScrollUp() { calls.add("up"); }
            public void onScrollDown() { calls.add("down"); }
        });
        only.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 100));
        // A mostly vertical drag with some drift scrolls; a mostly horizontal one is consumed.
        only.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10 + 2 * slop, 100 + 4 * slop));
        // true shows that the mostly horizontal move was consumed, and the calls list gets no
        // entry for it.
        assertTrue(only.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10 + 6 * slop, 100 + 2 * slop)));
        assertEquals("[down]", calls.toString());
    }

    @Test
    public void wrapperLabelsReachTheHeaderAndFooter() {
        OverScrollListViewWrapper list = new OverScrollListViewWrapper(app);
        list.setPTRPullText("pull");
        list.setPTLMClickText("more");
        assertEquals("pull", list.getHeaderView().getText().toString());
        assertEquals("more", list.getFooterView().getText().toString());
    }

    @Test
    public void drawableEditTextReportsTapsOnTheEnabledDrawable() {
        DrawableEditText edit = new DrawableEditText(app);
        ShapeDrawable right = new ShapeDrawable();
        right.setIntrinsicWidth(20);
        right.setIntrinsicHeight(20);
        edit.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        // The 200-pixel width puts the 20-pixel right drawable near the right edge, so x 190 falls
        // on it and x 50 does not.
        edit.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 200, 40);
        // The right drawable comes third in the left, top, right, bottom order, index 2, the same
        // value enabled here and reported by the click.
        edit.setDirectionEnable(2);
        edit.setDrawableClickListener(new DrawableEditText.DrawableClickListener() {
            @Override
            public boolean onDrawableClick(View view, int direction, Drawable drawable) {
                calls.add("click " + direction);
                return true;
            }
        });
        // The down at x 190 is claimed. The down and up there yield a single click, and the later
        // up at x 50, off the drawable, adds none.
        assertTrue(edit.onTouchEvent(event(MotionEvent.ACTION_DOWN, 190, 20)));
        edit.onTouchEvent(event(MotionEvent.ACTION_UP, 190, 20));
        edit.onTouchEvent(event(MotionEvent.ACTION_UP, 50, 20));
        assertEquals("[click 2]", calls.toString());
    }

    @Test
    public void colorLayerTintsByStateAndFadesLastTwoHundredMs() {
        ColorStateLayerDrawable drawable = new ColorStateLayerDrawable(
                new Drawable[] { new ColorDrawable(Color.WHITE) }, Color.RED, Color.GRAY);
        // Selected tints the layer red and pressed tints it gray, each with SRC_ATOP so the color
        // covers only the layer's drawn pixels. The comparison relies on PorterDuffColorFilter
        // equality, which compares color and mode.
        drawable.setState(new int[] { android.R.attr.state_selected });
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), drawable.getDrawable(0).getColorFilter());
        drawable.setState(new int[] { android.R.attr.state_pressed });
        assertEquals(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP), drawable.getDrawable(0).getColorFilter());

        assertTrue(FadeAnimations.getFadeIn() instanceof AlphaAnimation);
        assertEquals(200, FadeAnimations.getFadeOut().getDuration());
    }
}
