/*
 * Does the same rounding as DensityUtils.dip2px, but it reads the system display metrics and so
 * needs no Context.
 */
package com.star.baselibrary.util;

import android.content.res.Resources;

public class SizeUtils {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
