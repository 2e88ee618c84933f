/*
 * Stand-in for MultiType-FilePicker's ToastUtil (com.vincent.filepicker), not served here: one
 * instance that shows short toasts on the application context.
 */
package com.vincent.filepicker;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static ToastUtil instance;
    private final Context context;

    private ToastUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ToastUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtil(context);
        }
        return instance;
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
