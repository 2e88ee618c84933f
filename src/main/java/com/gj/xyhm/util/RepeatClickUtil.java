package com.gj.xyhm.util;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class RepeatClickUtil {
    private static final long MIN_DELAY_TIME = 500;
    private static long lastClickTime = -MIN_DELAY_TIME;

    /**
     * True when the tap may go through: the last accepted tap is at least MIN_DELAY_TIME ago.
     * False for a quick repeat.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
