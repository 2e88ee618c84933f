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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.gj.xyhm.StandIn;
import com.gj.xyhm.R;
import com.gj.xyhm.util.GlideUtil;
import com.gj.xyhm.util.TextSpannableUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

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
        // A loader's own placeholder stays with its load, not with later loads for the activity.
        GlideUtil.getInstance().loadWebpDefaultCornerDefaultImg(activity, "/no/such/file.png", new ImageView(activity), R.mipmap.fanhui);
        assertEquals(0, Glide.with(activity).load("/other.png").getPlaceholderId());

        controller.pause().stop().destroy();
        assertFalse(GlideUtil.getInstance().isValidContextForGlide(activity));
        ImageView gone = new ImageView(activity);
        GlideUtil.getInstance().loadSquareDefaultCorner(activity, "/no/such/file.png", gone);
        assertNull(gone.getDrawable());
        assertTrue(GlideUtil.getInstance().isValidContextForGlide(activity.getApplicationContext()));
        assertFalse(GlideUtil.getInstance().isValidContextForGlide(null));
    }

    @Test
    public void borderAvatarShowsARingedCircle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "avatar.png");
        Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView avatar = new ImageView(activity);
        avatar.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        GlideUtil.getInstance().loadRoundDefaultBorder(activity, file.getPath(), avatar, "#ff0000", 2);
        Drawable placeholder = avatar.getDrawable();
        StandIn.await(() -> avatar.getDrawable() != placeholder);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(Color.RED, shown.getPixel(20, 1));
        assertEquals(Color.BLUE, shown.getPixel(20, 20));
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
