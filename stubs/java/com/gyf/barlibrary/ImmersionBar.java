/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which is not served here. init() applies
 * the chosen status bar colour (transparent when none: content is drawn behind the bar), dark
 * status bar and navigation bar icons, and fitsSystemWindows to the activity's window.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private float darkFontAlpha;
    private boolean navigationBarDarkIcon;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * Where the system cannot draw dark status bar icons, the bar is darkened by alpha instead.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        this.darkFont = isDarkFont;
        this.darkFontAlpha = alpha;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        this.statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    public ImmersionBar navigationBarDarkIcon(boolean darkIcon) {
        this.navigationBarDarkIcon = darkIcon;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int color = statusBarColor;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                color = ColorUtils.blendARGB(color, Color.BLACK, darkFontAlpha);
            }
        }
        if (navigationBarDarkIcon && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(flags);
        ViewGroup content = window.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }
}
