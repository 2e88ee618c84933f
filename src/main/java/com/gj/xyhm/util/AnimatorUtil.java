/*
 * Slides a view through translationY by one screen height over DURATION ms. It can slide in from
 * below, or slide out downward and dismiss a dialog once the slide ends.
 */
package com.gj.xyhm.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.view.View;

public class AnimatorUtil {
    private static final long DURATION = 300;

    /**
     * 从屏幕底部滑入到原位置
     */
    public static void startVerticalUp(View view) {
        // Starting a full screen height down puts the view below the visible area, whatever its
        // own size.
        float from = view.getResources().getDisplayMetrics().heightPixels;
        ObjectAnimator.ofFloat(view, "translationY", from, 0f).setDuration(DURATION).start();
    }

    /**
     * 滑出到屏幕底部, 结束后关闭dialog
     */
    public static void startVerticalDown(View view, final Dialog dialog) {
        float to = view.getResources().getDisplayMetrics().heightPixels;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, to).setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismissing only here lets the slide-out be seen. A cancelled animator also ends,
                // so the dialog still closes.
                dialog.dismiss();
            }
        });
        animator.start();
    }
}
