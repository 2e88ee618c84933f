/*
 * Inflates a custom toast layout, puts the message into its text view and shows it with the
 * toast's default duration.
 */
package com.gj.xyhm.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gj.xyhm.R;

/**
 * Toast 公用类
 */

public class MyToast {
    /**
     * 自定义的Toast的布局
     */
    public static void show(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        Toast toast = new Toast(context);
        if (message.length() > 8) {

            view.getLayoutParams();

        }
        ((TextView) view.findViewById(R.id.tv_toast)).setText(message);
        // A Toast built with new Toast must have a view set before show(), otherwise show()
        // throws.
        toast.setView(view);
        toast.show();
    }
}
