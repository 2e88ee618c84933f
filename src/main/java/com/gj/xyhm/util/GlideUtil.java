/*
 * Collects Glide load presets for ImageViews, reached through one lazily created shared instance.
 * Every method first passes the context through isValidContextForGlide and does nothing when it
 * fails, because Glide.with throws for a destroyed activity. The presets differ in placeholder and
 * error drawable, crop shape, corner radius, disk caching, and whether a 700 ms fade-in runs when
 * the image arrives. Where a chain calls apply() twice, a setting present in both takes the later
 * value. Glide's into() asserts the main thread, so the view-loading methods must be called from
 * it.
 */
package com.gj.xyhm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.gj.xyhm.R;
import com.gj.xyhm.view.GlideCircleWithBorder;
import com.star.baselibrary.util.SizeUtils;

public class GlideUtil {

    /**
     * Private, so the only instance is the one held by ImageUtilsHolder.
     */
    private GlideUtil() {}

    public static GlideUtil getInstance() {
        return ImageUtilsHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily, and JVM class-initialisation locking makes that creation thread-safe without
     * explicit synchronisation.
     */
    private static class ImageUtilsHolder {
        private static GlideUtil instance = new GlideUtil();
    }

    public void pauseRequests(Context context) {
        if (isValidContextForGlide(context)) {
            // Pauses the outstanding requests of the request manager bound to this context. They
            // stay paused until resumeRequests is called with a context that maps to the same
            // manager.
            Glide.with(context).pauseRequests();
        }
    }

    public void resumeRequests(Context context) {
        if (isValidContextForGlide(context)) {
            Glide.with(context).resumeRequests();
        }
    }

    public void preload(Context context, String path) {
        if (isValidContextForGlide(context)) {
            // Starts a load with no target view, at the image's original size, only to fill
            // Glide's caches for this path.
            Glide.with(context).load(path).preload();
        }
    }

    /**
     * 加载本地图片
     */
    public void loadLocalImage(Context context, String path, ImageView imageView, int localResId) {
        if (isValidContextForGlide(context)) {
            Glide.with(context).load("file://" + path).apply(new RequestOptions().centerCrop().dontAnimate()
                    .placeholder(R.mipmap.default_mine).error(R.mipmap.default_mine)).into(imageView);
        }
    }

    /**
     * 加载本地图片
     */
    public void loadLocalImagesource(Context context, String path, ImageView imageView, int localResId) {
        if (isValidContextForGlide(context)) {
            // Unlike loadLocalImage, no crop or placeholder is set. The view is blank while
            // loading, shows the default avatar on failure, and with no transformation Glide
            // derives the fit from the view's scale type.
            Glide.with(context).load("file://" + path)
                    .apply(new RequestOptions()
                            .error(R.mipmap.default_mine)).into(imageView);
        }
    }

    /**
     * 加载圆形头像(默认头像)
     */
    public void loadNativeRoundPath(Context context, String path, ImageView imageView) {
        if (isValidContextForGlide(context)) {
            // circleCrop crops the image into a circle. With RESOURCE, only the transformed result
            // is written to the disk cache, not the source data.
            Glide.with(context).load(path)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_mine)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.mipmap.default_mine)
                            .circleCrop())
                    .into(imageView);
        }
    }

    /**
     * 加载本地资源图片(默认头像,居中裁剪)
     */
    public void loadNativeResource(Context context, int resId, ImageView imageView) {
        if (isValidContextForGlide(context)) {
            // Loads a drawable resource id through Glide, so it gets the same placeholder, center
            // crop and absence of transition as loadLocalImage.
            Glide.with(context).load(resId)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_mine)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.mipmap.default_mine)
                            .centerCrop()
                            .dontAnimate())
                    .into(imageView);
        }
    }

    /**
     * 加载圆形头像(默认头像)
     */
    public void loadNativeRoundUri(Context context, Uri uri, ImageView imageView) {
        if (isValidContextForGlide(context)) {
            // Same options as loadNativeRoundPath, but the source is a Uri, such as a content or
            // file Uri.
            Glide.with(context).load(uri)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_mine)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.mipmap.default_mine)
                            .circleCrop())
                    .into(imageView);
        }
    }

    /**
     * 加载圆形头像(默认头像)
     */
    public void loadRound(Context context, String url, ImageView imageView) {
        // Returns before any request is built, so a null view never reaches into(), which would
        // reject it.
        if (imageView == null)
            return;
        if (isValidContextForGlide(context)) {
            Glide.with(context).load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_mine)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.mipmap.default_mine)
                            .circleCrop())
                    .into(imageView);
        }
    }
    /**
     * 加载圆形头像(默认头像+白色边框)
     */
    public void loadRoundDefaultBorder(Context context, String url, ImageView imageView) {
        if (isValidContextForGlide(context)) {
            // GlideCircleWithBorder is given the context, 1 and white parsed from "#ffffff". The
            // default avatar covers both placeholder and error.
            Glide.with(context).load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_mine)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.mipmap.default_mine)
                            .circleCrop()
                            .transform(new GlideCircleWithBorder(context,1,Color.parseColor("#ffffff"))))
                    .into(imageView);
        }
    }

    /**
     * 加载正方形(默认占位符,圆角5dp)加载失败同
     */
    public void loadSquareDefaultCorner(Context context, String imgUrl, ImageView imageView) {
        if (isValidContextForGlide(context)) {
            // transforms runs CenterCrop first and then rounds the cropped bitmap with radius
            // SizeUtils.dp2px(5), so the corners fall on the visible edges.
            Glide.with(context).load(imgUrl)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),new RoundedCorners(SizeUtils.dp2px(5)))
                            .placeholder(R.mipmap.default_square)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.mipmap.default_square))
                    .into(imageView);
        }
    }
    /**
     * 加载正方形(默认占位符,圆角由传入的变换决定)加载失败同
     */
    public void loadSquareDefaultCornerByCornerTransform(Context context, String imgUrl, ImageView imageView,RoundedCorners cornerTransform) {
        if (isValidContextForGlide(context)) {
            // Only the caller's corner transformation is applied, with no crop. How the image fits
            // the view is left to that transformation and to the view.
            Glide.with(context).load(imgUrl)
                    .apply(RequestOptions.bitmapTransform(cornerTransform)
                            .placeholder(R.mipmap.default_square)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.mipmap.default_square))
                    .into(imageView);
        }
    }

    /**
     * 加载正方形(默认占位符, 圆角自定义)加载失败同
     */
    public void loadSquareCustomCorner(Context context, String imgUrl, ImageView imageView, float round) {
        if (isValidContextForGlide(context)) {
            // This radius rule is shared by the other custom-corner methods. When the integer part
            // of round is 0 (for example 0 or 0.4), the radius is dp2px(1); otherwise the float
            // itself is passed, so 4.5 gives dp2px(4.5), not dp2px(4).
            Glide.with(context).load(imgUrl)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),new RoundedCorners((int)round==0?SizeUtils.dp2px(1):SizeUtils.dp2px(round)))
                            .placeholder(R.mipmap.default_square)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.mipmap.default_square))
                    .into(imageView);
        }
    }

    /**
     * 加载固定圆角显示图片
     **/
    public void loadRoundImage(Context context, String path, ImageView imageView,float round) {
        if (isValidContextForGlide(context)) {
            // Uses the same crop and radius rule as loadSquareCustomCorner, but leaves the disk
            // cache strategy at Glide's default.
            Glide.with(context)
                    .load(path)
                    .apply(
                            new RequestOptions()
                                    .transforms(new CenterCrop(),new RoundedCorners((int)round==0?SizeUtils.dp2px(1):SizeUtils.dp2px(round)))
                                    .placeholder(R.mipmap.default_square)
                                    .error(R.mipmap.default_square)).into(imageView);
        }
    }
    /**
     * 宽:高 矩形显示（默认占位符, 圆角5dp)加载失败同
     */
    public void loadRectangleWHDefaultCorner(Context context, String imgUrl, ImageView imageView) {
        if (isValidContextForGlide(context)) {
            // Identical to loadSquareDefaultCorner except that default_rectangle_wh is used as
            // placeholder and error.
            Glide.with(context).load(imgUrl)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),new RoundedCorners(SizeUtils.dp2px(5)))
                            .placeholder(R.mipmap.default_rectangle_wh)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.mipmap.default_rectangle_wh))
                    .into(imageView);
        }
    }
    /**
     * 宽:高 矩形显示（默认占位符, 圆角自定义)加载失败同
     */
    public void loadRectangleWHCustomCorner(Context context, String imgUrl, ImageView imageView,float round) {
        if (isValidContextForGlide(context)) {
            // Wide-rectangle counterpart of loadSquareCustomCorner, using the same radius rule and
            // default_rectangle_wh as placeholder and error.
            Glide.with(context).load(imgUrl)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),new RoundedCorners((int)round==0?SizeUtils.dp2px(1):SizeUtils.dp2px(round)))
                            .placeholder(R.mipmap.default_rectangle_wh)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.mipmap.default_rectangle_wh))
                    .into(imageView);
        }
    }
    /**
     * 高:宽 矩形显示（默认占位符, 圆角5dp)加载失败同
     */
    public void loadRectangleHWDefaultCorner(Context context, String imgUrl, ImageView imageView) {
        // The defaults are applied to this load only, not to the request manager that Glide.with
        // returns for this context; the later apply() options take precedence.
        if (isValidContextForGlide(context)) {
            // The result is center-cropped with corners of SizeUtils.dp2px(5), and
            // R.mipmap.default_livr_mine is used as both placeholder and error.
            Glide.with(context)
                    .load(imgUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_livr_mine))
                    .apply(new RequestOptions()
                        .transforms(new CenterCrop(),new RoundedCorners(SizeUtils.dp2px(5)))
                        .placeholder(R.mipmap.default_livr_mine)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.mipmap.default_livr_mine)).into(imageView);
        }
    }

    /**
     * 高:宽 矩形显示（默认占位符,圆角由传入的变换决定)
     */
    public void loadRectangleHWByCornerTransform(Context context, String imgUrl, ImageView imageView,RoundedCorners cornerTransform) {
        if (isValidContextForGlide(context)) {
            // The caller's corner transformation runs after CenterCrop, so its radius applies to
            // the cropped bitmap. default_rectangle_hw covers both placeholder and error.
            Glide.with(context).load(imgUrl)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),cornerTransform)
                            .placeholder(R.mipmap.default_rectangle_hw)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.mipmap.default_rectangle_hw))
                    .into(imageView);
        }
    }

    /**
     * 高:宽 矩形显示（默认占位符, 圆角自定义)加载失败同
     */
    public void loadRectangleHWCustomCorner(Context context, String imgUrl, ImageView imageView,float round) {
        if (isValidContextForGlide(context)) {
            // Tall-rectangle counterpart of loadSquareCustomCorner, using the same radius rule.
            Glide.with(context).load(imgUrl)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),new RoundedCorners((int)round==0?SizeUtils.dp2px(1):SizeUtils.dp2px(round)))
                            .placeholder(R.mipmap.default_rectangle_hw)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.mipmap.default_rectangle_hw))
                    .into(imageView);
        }
    }

    /**
     * 高:宽 矩形显示（传入占位符, 圆角自定义, 淡入动画)加载失败同
     */
    public void loadLiveRectangleHWCustomCorner(Context context, String imgUrl, ImageView imageView, float round,int def) {
        if (isValidContextForGlide(context)) {
            // NONE skips the disk cache entirely, so any load not found in the memory cache is
            // fetched from its source again. def serves as both placeholder and error.
            Glide.with(context).load(imgUrl)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),new RoundedCorners((int)round==0?SizeUtils.dp2px(1):SizeUtils.dp2px(round)))
                            .placeholder(def)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .error(def))
                            .listener(new RequestListener<Drawable>() {

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false keeps Glide's normal failure handling, which
                                    // shows the error drawable def.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                    // Runs on every successful load, including memory-cache hits.
                                    // The view is given a 700 ms alpha animation from fully
                                    // transparent to opaque.
                                    AlphaAnimation aa = new AlphaAnimation(0,1);
                                    aa.setDuration(700);
                                    imageView.setAnimation(aa);
                                    imageView.setImageDrawable(resource);
                                    // Returning false tells Glide to also deliver the resource to
                                    // the target itself, after this listener has already set the
                                    // drawable.
                                    return false;
                                }


                            })
                    .into(imageView);
        }
    }
    /**
     * 加载webp图片(居中裁剪)
     */
    public void loadWebp(Context context, String imgUrl, ImageView imageView) {
        if (isValidContextForGlide(context)) {
            CenterCrop centerCrop = new CenterCrop();
            // optionalCenterCrop crops static bitmaps, and the WebpDrawableTransformation applies
            // the same CenterCrop to each frame of an animated WebP. Because both are optional, a
            // resource type with no matching transformation is loaded untransformed rather than
            // failing.
            Glide.with(context).load(imgUrl)
                    .apply(new RequestOptions()
                            .optionalCenterCrop()
                            .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(centerCrop)))
                    .into(imageView);
        }
    }

    /**
     * 加载webp图片(圆角自定义)
     */
    public void loadWebpCustomCorner(Context context,String imgUrl, ImageView imageView,float round) {
        if (isValidContextForGlide(context)) {
            CenterCrop centerCrop = new CenterCrop();
            // transforms adds CenterCrop plus rounded corners, using the radius rule of
            // loadSquareCustomCorner. For WebpDrawable the code registers only the center crop.
            Glide.with(context).load(imgUrl)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),new RoundedCorners((int)round==0?SizeUtils.dp2px(1):SizeUtils.dp2px(round)))
                            .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(centerCrop)))
                    .into(imageView);
        }
    }

    /**
     * 加载圆形头像(默认头像+边框)
     */
    public void loadRoundDefaultBorder(Context context, String url, ImageView imageView,String color,float w) {
        // Color.parseColor throws IllegalArgumentException on an unparseable color string. w is
        // the border width in dp and follows the same rule as the radius elsewhere: anything that
        // truncates to 0 becomes 1dp.
        if (isValidContextForGlide(context)) {
            CenterCrop centerCrop = new CenterCrop();
            // Placeholder and error are the default avatar, and the WebpDrawable entry
            // center-crops the frames of an animated WebP.
            Glide.with(context).load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_mine)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.mipmap.default_mine)
                            .circleCrop()
                            .transform(new GlideCircleWithBorder(context,1,Color.parseColor(color)))
                            .transforms(new CenterCrop(),new GlideCircleWithBorder(context,(int)w==0?1:(int)w,Color.parseColor(color)))
                            .optionalTransform(WebpDrawable.class,new WebpDrawableTransformation(centerCrop)))
                    .into(imageView);
        }
    }

    /**
     * 加载webp图片(圆角5dp)
     */
    public void loadWebpDefaultCorner(Context context,String imgUrl, ImageView imageView) {
        if (isValidContextForGlide(context)) {
            CenterCrop centerCrop = new CenterCrop();
            // Fixed-radius counterpart of loadWebpCustomCorner, using SizeUtils.dp2px(5), with no
            // placeholder or error drawable.
            Glide.with(context).load(imgUrl)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),new RoundedCorners(SizeUtils.dp2px(5)))
                            .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(centerCrop)))
                    .into(imageView);
        }
    }

    /**
     * 加载webp图片(传入占位符,圆角5dp)加载失败同
     */
    public void loadWebpDefaultCornerDefaultImg(Context context,String imgUrl, ImageView imageView,int res) {
        // res is both placeholder and error, for this load only.
        if (isValidContextForGlide(context)) {
            CenterCrop centerCrop = new CenterCrop();
            // The second apply adds the crop, the corners and the WebP handling. It sets neither
            // placeholder nor error, so the values from the first apply stay in effect.
            Glide.with(context)
                    .load(imgUrl)
                    .apply(new RequestOptions().error(res).placeholder(res))
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),new RoundedCorners(SizeUtils.dp2px(5)))
                            .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(centerCrop)))
                    .into(imageView);
        }
    }

    /**
     * 加载图片(无默认占位符,居中裁剪)
     */
    public void loadUrlNoDefaultImg(Context context,String path, ImageView iv_pic) {
        if (isValidContextForGlide(context)) {
            // No placeholder or error drawable is set, so the view is cleared when the load starts
            // and stays empty if the load fails.
            Glide.with(context).load(path)
                    .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(iv_pic);
        }
    }

    public void loadUrlNoDefaultImg(Context context,String path, ImageView iv_pic,int def) {
        if (isValidContextForGlide(context)) {
            // Same crop and caching as the overload above, but def is shown while loading and on
            // failure.
            Glide.with(context)
                    .load(path)
                    .apply(RequestOptions.placeholderOf(def).error(def))
                    .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(iv_pic);
        }
    }

    /**
     * 加载图片(传入占位符,居中裁剪,淡入动画)
     */
    public void loadLiveUrlNoDefaultImg(Context context,String path, ImageView img,int def) {
        if (isValidContextForGlide(context)) {
            // def is both placeholder and error.
            Glide.with(context)
                    .load(path)
                    .apply(RequestOptions.placeholderOf(def).error(def))
                    .apply(new RequestOptions().centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .listener(new RequestListener<Drawable>() {

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false keeps Glide's normal failure handling, which
                                    // shows def.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                    // The same fade-in as loadLiveRectangleHWCustomCorner: 700 ms
                                    // from transparent to opaque, applied before Glide also sets
                                    // the drawable because false is returned.
                                    AlphaAnimation aa = new AlphaAnimation(0,1);
                                    aa.setDuration(700);
                                    img.setAnimation(aa);
                                    img.setImageDrawable(resource);
                                    return false;
                                }
                            })
                    .into(img);
        }
    }

    /**
     * 加载圆形图片(无边框)
     */
    public void loadRoundUrlNoDefaultImg(Context context,String path, ImageView iv_pic,int drawableResId) {
        if (isValidContextForGlide(context)) {
            // drawableResId is shown while loading and on failure, and the loaded image is cropped
            // to a circle.
            Glide.with(context)
                    .load(path)
                    .apply(RequestOptions.placeholderOf(drawableResId).circleCrop().error(drawableResId))
                    .apply(new RequestOptions().centerCrop().circleCrop())
                    .into(iv_pic);
        }
    }

    /**
     * 加载圆形资源图片(无边框)
     */
    public void loadRoundUrlNoDefaultImg(Context context, int id, ImageView iv_pic,int drawableResId) {
        if (isValidContextForGlide(context)) {
            // Resource-id twin of the method above. Here RESOURCE disk caching stores the
            // circle-cropped result.
            Glide.with(context)
                    .load(id)
                    .apply(RequestOptions.placeholderOf(drawableResId).circleCrop().error(drawableResId))
                    .apply(new RequestOptions().centerCrop().circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(iv_pic);
        }
    }

    /**
     * The second apply() is empty, so placeholder and error come only from the options applied
     * just above.
     */
    public void loadUrlDefaultImg(Context context,String path, ImageView iv_pic,int drawableResId) {
        if (isValidContextForGlide(context)) {
            // With no transformation set, Glide derives one from the view's scale type; for
            // example, CENTER_CROP gives a center crop.
            Glide.with(context)
                    .load(path)
                    .apply(RequestOptions.placeholderOf(drawableResId).error(drawableResId))
                    .apply(new RequestOptions())
                    .into(iv_pic);
        }
    }

    /**
     * Activity已销毁或正在结束时不再加载图片
     */
    public boolean isValidContextForGlide(Context context) {
        // Glide.with cannot take a null context, so no load is started.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // An activity that is finishing or already destroyed is rejected, because Glide.with
            // throws for a destroyed activity.
            return !(activity.isDestroyed() || activity.isFinishing());
        }
        // Non-activity contexts, such as the application context, always pass. A wrapper around an
        // activity is not unwrapped, so that activity's state is not checked.
        return true;
    }
}
