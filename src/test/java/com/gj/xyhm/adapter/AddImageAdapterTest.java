/*
 * Robolectric tests that drive an image-picker adapter inside a real RecyclerView. setUp gives the
 * adapter its sizing values, one header and one footer, three data entries and click listeners
 * that record into clicks. row lays the list out so that view holders exist before a cell is
 * inspected. The tests check view types and header and footer taps, cell size and icon visibility
 * for each entry, toggling of the delete icon, and a lookup over the entries.
 */
package com.gj.xyhm.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garderio.baseandroid.base.BaseAdapter;
import com.gj.xyhm.R;
import com.gj.xyhm.util.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddImageAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecyclerView recycler = new RecyclerView(activity);
    private final AddImageAdapter adapter = new AddImageAdapter();
    /**
     * Every listener appends a "position:id", "head:position" or "foot:position" string, so a test
     * can compare both which callbacks fired and in what order.
     */
    private final List<String> clicks = new ArrayList<>();

    /**
     * RecyclerView only creates view holders during layout, so the exact measure and layout must
     * run before the lookup; a position that was not laid out yields no holder.
     */
    private View row(int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 3000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private void setUp() {
        adapter.setTotalSpacing(30f);
        adapter.setEqualParts(3);
        adapter.setScale(2);
        adapter.addHeadView(new TextView(activity)).addFooterView(new TextView(activity));
        // The empty first entry is the cell that later shows the add icon with no close icon, next
        // to an image path and a video path.
        adapter.addList(Arrays.asList("", "/sdcard/a.jpg", "/sdcard/b.mp4"));
        adapter.setOnItemClickListener(new BaseAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int id) {
                clicks.add(position + ":" + id);
            }
        });
        adapter.setMOnHeardViewClickListener(position -> clicks.add("head:" + position));
        adapter.setMOnFooterViewClickListener(position -> clicks.add("foot:" + position));
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
    }

    @Test
    public void headerAndFooterFrameTheData() {
        setUp();
        // Three entries plus one header and one footer give five rows, typed 0 for the header, 2
        // for data and 1 for the footer.
        assertEquals(5, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(4));
        row(0).performClick();
        row(4).performClick();
        assertEquals(Arrays.asList("head:0", "foot:4"), clicks);
        adapter.removeHeardView();
        adapter.removeFooterView();
        // With both extras removed, only the three entries remain and position 0 becomes a data
        // row.
        assertEquals(3, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(0));
    }

    @Test
    public void bindsCellsAndReportsItsTwoIds() {
        setUp();
        View add = row(1);
        View image = row(2);
        View video = row(3);
        // Worked example: on a 320 px wide screen at density 1, (320 - 30) / 3 = 96 px wide by
        // integer division, and scale 2 makes the cell 192 px tall.
        int width = (DensityUtils.getWidthInPx(activity) - DensityUtils.dip2px(activity, 30f)) / 3;
        assertEquals(width, add.findViewById(R.id.img_content).getLayoutParams().width);
        assertEquals(width * 2, add.findViewById(R.id.img_content).getLayoutParams().height);
        assertEquals(R.mipmap.icon_evaluation_add_small,
                shadowOf(((android.widget.ImageView) add.findViewById(R.id.img_content)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, add.findViewById(R.id.img_close).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.img_video).getVisibility());
        assertEquals(View.VISIBLE, image.findViewById(R.id.img_close).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.img_video).getVisibility());

        image.performClick();
        image.findViewById(R.id.img_close).performClick();
        // Adapter row 2 reports position 1, so data clicks give the list index with the header
        // offset removed, followed by the id of the view that was tapped.
        assertEquals(Arrays.asList("1:" + R.id.img_content, "1:" + R.id.img_close), clicks);

        // Per the assertions, this call shows the close icon on row 2 and hides it on row 3.
        adapter.deleteImageVisible(true, 2);
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.img_close).getVisibility());
        assertEquals(View.GONE, row(3).findViewById(R.id.img_close).getVisibility());
        // The Kotlin function property is invoked directly, and false hides the close icon again.
        adapter.getDeleteImageVisible().invoke(false);
        assertEquals(View.GONE, row(2).findViewById(R.id.img_close).getVisibility());
    }

    @Test
    public void noContainsElementLooksAtOtherEntries() {
        adapter.addList(Arrays.asList("/a/x.jpg", "", "/a/y.jpg", "/b/z.jpg"));
        // With no header, index 0 is "/a/x.jpg"; the asserted values fix the behavior as true for
        // index 0 and false for index 3.
        assertEquals(true, adapter.getNoContainsElement().invoke("/a/", 0));
        assertEquals(false, adapter.getNoContainsElement().invoke("/a/", 3));
    }
}
