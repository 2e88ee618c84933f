package com.gj.xyhm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.gj.xyhm.R;
import com.gj.xyhm.util.GlideUtil;
import com.gj.xyhm.util.TextSpannableUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {

    @Test
    public void glideUtilLoadsForLiveActivityOnly() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ImageView live = new ImageView(activity);
        GlideUtil.getInstance().loadRoundDefaultBorder(activity, "/no/such/file.png", live);
        assertEquals(R.mipmap.default_mine, shadowOf(live.getDrawable()).getCreatedFromResId());

        controller.pause().stop().destroy();
        assertFalse(GlideUtil.getInstance().isValidContextForGlide(activity));
        ImageView gone = new ImageView(activity);
        GlideUtil.getInstance().loadSquareDefaultCorner(activity, "/no/such/file.png", gone);
        assertNull(gone.getDrawable());
        assertTrue(GlideUtil.getInstance().isValidContextForGlide(activity.getApplicationContext()));
        assertFalse(GlideUtil.getInstance().isValidContextForGlide(null));
    }

    @Test
    public void circleWithBorderCropsAndRings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        GlideCircleWithBorder border = new GlideCircleWithBorder(activity, 2, Color.RED);
        Bitmap circle = border.transform(new BitmapPoolAdapter(), source, 30, 30);
        assertEquals(30, circle.getWidth());
        assertEquals(30, circle.getHeight());
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.BLUE, circle.getPixel(15, 15));
        assertEquals(Color.RED, circle.getPixel(15, 1));
        assertEquals(border, new GlideCircleWithBorder(activity, 2, Color.RED));
        assertNotEquals(border, new GlideCircleWithBorder(activity, 2, Color.WHITE));
    }

    @Test
    public void addImagePutsCenteredImageBeforeText() {
        TextView view = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        new TextSpannableUtil().addImage("", view, R.mipmap.fanhui);
        assertEquals("", view.getText().toString());
        new TextSpannableUtil().addImage("信用", view, R.mipmap.fanhui);
        Spanned text = (Spanned) view.getText();
        assertEquals("  信用", text.toString());
        CenterAlignImageSpan[] spans = text.getSpans(0, text.length(), CenterAlignImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(1, text.getSpanEnd(spans[0]));
    }
}
