/*
 * Loads a URL into an ImageView with Glide's default options and no context check.
 */
package com.gj.xyhm.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {
    public static void loadImage(Context context, String url,ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
