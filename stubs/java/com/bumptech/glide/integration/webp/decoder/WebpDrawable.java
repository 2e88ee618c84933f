/*
 * Stand-in for Glide's WebP integration (com.bumptech.glide.integration.webp), which is not served
 * for Glide 4.9 here. No animated WebP decoder is rebuilt: a WebpDrawable is a still frame.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class WebpDrawable extends BitmapDrawable {
    public WebpDrawable(Resources resources, Bitmap frame) {
        super(resources, frame);
    }
}
