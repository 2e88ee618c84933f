/*
 * Replaces ImageSpan's drawing with its own. The drawable is moved so that its vertical middle
 * meets the middle of the font's ascent-to-descent band.
 */
package com.gj.xyhm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan drawn centred on its text line.
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Context context, int resId, int verticalAlignment) {
        super(context, resId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // ascent is negative, so the halved sum is the band's middle. Example: y=100, ascent=-40,
        // descent=10 gives 85; a drawable 30 px high is then drawn from 70.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        // save/restore keeps the translate from shifting later drawing on the canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
