/*
 * Stand-in for Glide's WebP integration (com.bumptech.glide.integration.webp): see
 * WebpDrawable.java. Applies the wrapped bitmap transformation to the drawable's frame.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class WebpDrawableTransformation implements Transformation<WebpDrawable> {
    private final Transformation<Bitmap> wrapped;

    public WebpDrawableTransformation(Transformation<Bitmap> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Resource<WebpDrawable> transform(Context context, Resource<WebpDrawable> resource, int outWidth, int outHeight) {
        Resource<Bitmap> frame = BitmapResource.obtain(resource.get().getBitmap(), Glide.get(context).getBitmapPool());
        Resource<Bitmap> transformed = wrapped.transform(context, frame, outWidth, outHeight);
        if (transformed == frame) {
            return resource;
        }
        return new SimpleResource<>(new WebpDrawable(context.getResources(), transformed.get()));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WebpDrawableTransformation && wrapped.equals(((WebpDrawableTransformation) o).wrapped);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }
}
