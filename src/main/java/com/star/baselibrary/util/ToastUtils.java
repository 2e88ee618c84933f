/*
 * Shows short or long toasts through BaseApplication.getInstance(), so callers need no Context.
 */
package com.star.baselibrary.util;

import android.widget.Toast;

import com.gj.xyhm.base.BaseApplication;

/**
 * Toasts on the application's context.
 */
public class ToastUtils {

    public static void showShort(CharSequence text) {
        // BaseApplication.onCreate must have run first; before that, getInstance() is null.
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String format, Object... args) {
        // A format that doesn't match args throws IllegalFormatException before any toast is
        // shown.
        Toast.makeText(BaseApplication.getInstance(), String.format(format, args), Toast.LENGTH_LONG).show();
    }
}
