/*
 * Tests a title bar custom view that is configured from XML attributes. bar() builds one from an
 * attribute set carrying titles, a color, a size, an immersive flag, numeric visibility codes and
 * a background color reference. The first test compares each child view with those values and with
 * the defaults of a bar built without attributes. The other tests check that the back button
 * finishes the activity depending on the listener, and that right-side taps reach the listener
 * with quick repeats dropped.
 */
package com.gj.xyhm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gj.xyhm.R;
import com.gj.xyhm.interfaces.TitleBarClickListener;
import com.star.baselibrary.util.BarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private TitleBar bar() {
        // Visibility codes are numeric strings; the assertions show that "1" yields VISIBLE and
        // "2" yields INVISIBLE.
        return new TitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tb_big_title_text, "标题")
                .addAttribute(R.attr.tb_big_title_color, "#FF0000")
                .addAttribute(R.attr.tb_big_title_size, "18")
                .addAttribute(R.attr.tb_immersive, "true")
                .addAttribute(R.attr.tb_small_title_text, "副标题")
                .addAttribute(R.attr.tb_small_title_visibility, "1")
                .addAttribute(R.attr.tb_right_title_text, "保存")
                .addAttribute(R.attr.tb_right_title_visibility, "1")
                .addAttribute(R.attr.tb_right_image_visibility, "2")
                .addAttribute(R.attr.tb_bottom_line_visibility, "1")
                .addAttribute(R.attr.tb_background, "@color/color_C20B0C")
                .build());
    }

    @Test
    public void attributesAreApplied() {
        TitleBar bar = bar();
        TextView title = bar.findViewById(R.id.tv_title);
        assertEquals("标题", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        // The size attribute is treated as sp: at a scaledDensity of 2.0, "18" must give 36 px,
        // within 0.01.
        assertEquals(18f * activity.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01f);
        TextView small = bar.findViewById(R.id.tv_small_title);
        assertEquals("副标题", small.getText().toString());
        assertEquals(View.VISIBLE, small.getVisibility());
        // No color is given for the small title, so it keeps the default black.
        assertEquals(Color.BLACK, small.getCurrentTextColor());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tv_right_title).getVisibility());
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.img_right).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.img_back).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.view_bottom_line).getVisibility());
        View top = bar.findViewById(R.id.view_top_bar);
        assertEquals(View.VISIBLE, top.getVisibility());
        // Because immersive is true, the top spacer is shown and sized to the status bar height.
        assertEquals(BarUtils.getStatusBarHeight(), top.getLayoutParams().height);
        assertEquals(0xFFC20B0C, ((ColorDrawable) bar.findViewById(R.id.cl_title_bar).getBackground()).getColor());

        // A bar built with only a context gets the defaults: hidden small title, hidden top spacer
        // and a white background.
        TitleBar plain = new TitleBar(activity);
        assertEquals(View.GONE, plain.findViewById(R.id.tv_small_title).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.view_top_bar).getVisibility());
        assertEquals(Color.WHITE, ((ColorDrawable) plain.findViewById(R.id.cl_title_bar).getBackground()).getColor());
    }

    @Test
    public void backFinishesOrAsksTheListener() {
        TitleBar bar = bar();
        List<String> calls = new ArrayList<>();
        // back() returns false on its first call and true on its second, which lets one bar
        // exercise both outcomes.
        bar.setClickListener(new TitleBarClickListener() {
            @Override
            public boolean back() {
                calls.add("back");
                return calls.size() > 1;
            }
        });
        bar.findViewById(R.id.img_back).performClick();
        // A false result leaves the activity running; the second tap returns true and the activity
        // finishes.
        assertFalse(activity.isFinishing());
        bar.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(2, calls.size());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // With no listener set, tapping back finishes the activity directly.
        new TitleBar(other).findViewById(R.id.img_back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void rightTapsReachTheListenerAndQuickRepeatsAreDropped() {
        TitleBar bar = bar();
        List<Object> calls = new ArrayList<>();
        bar.setClickListener(new TitleBarClickListener() {
            @Override
            public void rightClick(TextView right) {
                calls.add(right);
            }

            @Override
            public void rightImageClick() {
                calls.add("image");
            }
        });
        bar.findViewById(R.id.tv_right_title).performClick();
        // The second tap comes at once and is dropped, so only one rightClick is recorded.
        bar.findViewById(R.id.tv_right_title).performClick();
        assertEquals(1, calls.size());
        // The callback receives the right title TextView itself.
        assertEquals(bar.findViewById(R.id.tv_right_title), calls.get(0));
        // Advancing the main looper clock by 600 ms places the image tap outside any short repeat
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        bar.findViewById(R.id.img_right).performClick();
        assertEquals("image", calls.get(1));
    }
}
