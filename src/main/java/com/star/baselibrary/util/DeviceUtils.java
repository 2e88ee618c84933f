/*
 * Gives the brand name that the device's build reports.
 */
package com.star.baselibrary.util;

import android.os.Build;

public class DeviceUtils {

    /**
     * 手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
