/*
 * Reads the status bar height from Android's own resources, so it needs no Context.
 */
package com.star.baselibrary.util;

import android.content.res.Resources;

public class BarUtils {

    /**
     * 状态栏高度(px)
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // An id of 0 means the resource wasn't found, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}
