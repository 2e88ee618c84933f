/*
 * Exercises the app's dialogs. These are a shared BaseNewDialog reached through
 * Companion.getInstance, a UniversalDialog built from BaseDialog.Builder, and an
 * ErrorDialogFragment. BaseNewDialog is sized from screen fractions, shown centered or sliding in
 * from the bottom, and wires sure, click and cancel listeners. The shown dialog is found through
 * Robolectric's record of the latest dialog, and the main looper is idled so that dismissals and
 * timed animations run.
 */
package com.gj.xyhm.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garderio.baseandroid.view.dialog.BaseNewDialog;
import com.gj.xyhm.R;
import com.gj.xyhm.base.BaseDialog;
import com.gj.xyhm.enums.DialogGravity;
import com.gj.xyhm.interfaces.OnDialogCallResult;
import com.gj.xyhm.upload.selectImgOrVideo.ErrorDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each call inflates a fresh view with no parent, because a view can belong to only one dialog
     * window.
     */
    private View content() {
        return LayoutInflater.from(activity).inflate(R.layout.view_toast, null);
    }

    @Test
    public void baseNewDialogCenterSizesFromFractions() {
        // The fractions apply to the display size with truncation: on a 1080 x 1920 screen, 0.8
        // and 0.5 give 864 x 960.
        BaseNewDialog.Companion.getInstance().setWindow(0.8, 0.5);
        BaseNewDialog.Companion.getInstance().setLayoutView(content()).showCenter();
        Dialog first = ShadowDialog.getLatestDialog();
        WindowManager.LayoutParams lp = first.getWindow().getAttributes();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        assertEquals((int) (dm.widthPixels * 0.8), lp.width);
        assertEquals((int) (dm.heightPixels * 0.5), lp.height);

        // Zero fractions fall back to WRAP_CONTENT width.
        BaseNewDialog.Companion.getInstance().setWindow(0.0, 0.0);
        BaseNewDialog.Companion.getInstance().setLayoutView(content()).showCenter();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, second.getWindow().getAttributes().width);

        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Both dialogs come from the same singleton, yet dismissing the first leaves the second
        // showing.
        assertTrue(second.isShowing());
        second.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the last dialog is dismissed, the singleton's context field is cleared; it is read
        // reflectively.
        assertNull(ReflectionHelpers.getField(BaseNewDialog.Companion.getInstance(), "mContext"));
    }

    @Test
    public void baseNewDialogBottomSlidesUpAndDownAndListenersFire() {
        View view = content();
        BaseNewDialog dialog = BaseNewDialog.Companion.getInstance();
        dialog.setLayoutView(view).showBottom();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Bottom mode pins the window to the bottom edge at full width.
        assertEquals(Gravity.BOTTOM, shown.getWindow().getAttributes().gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, shown.getWindow().getAttributes().width);
        float screen = activity.getResources().getDisplayMetrics().heightPixels;
        // The content starts one screen height below its place, and after 400 ms of animation it
        // sits at 0.
        assertEquals(screen, view.getTranslationY(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0f, view.getTranslationY(), 0f);

        List<Object> calls = new ArrayList<>();
        View sure = view.findViewById(R.id.tv_toast);
        // The sure listener is passed the dialog itself. Setting a plain click listener on the
        // same view then replaces it and passes the view, which explains the order of calls.
        dialog.setOnSureClickListener(sure, calls::add);
        sure.performClick();
        dialog.setOnClickListener(sure, (v, d) -> calls.add(v));
        sure.performClick();
        assertEquals(shown, calls.get(0));
        assertEquals(sure, calls.get(1));

        // The cancel listener on the root view dismisses at once, and the slide-down animation
        // then moves the content back to screen height.
        dialog.setOnCancelClickListener(view);
        view.performClick();
        assertFalse(shown.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(screen, view.getTranslationY(), 0f);
    }

    @Test
    public void universalDialogFromBuilder() {
        List<View> results = new ArrayList<>();
        OnDialogCallResult callResult = new OnDialogCallResult() {
            @Override
            public void result(View contentView) {
                results.add(contentView);
            }
        };
        // On show, the builder's layout is inflated and handed to the callback, which records it.
        UniversalDialog bottom = new UniversalDialog(new BaseDialog.Builder(activity).setLayoutId(R.layout.view_toast)
                .setGravity(DialogGravity.BOTTOM).setOnDialogCallResult(callResult));
        bottom.show();
        assertTrue(results.get(0).findViewById(R.id.tv_toast) instanceof TextView);
        // The callback's view is the parent of tv_toast inside the shown dialog, so the caller
        // works on the live content.
        assertSame(results.get(0), bottom.findViewById(R.id.tv_toast).getParent());
        assertEquals(Gravity.BOTTOM, bottom.getWindow().getAttributes().gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bottom.getWindow().getAttributes().width);

        // Without setGravity the window is centered; this is checked without showing the dialog.
        UniversalDialog center = new UniversalDialog(new BaseDialog.Builder(activity).setLayoutId(R.layout.view_toast));
        assertEquals(Gravity.CENTER, center.getWindow().getAttributes().gravity);
    }

    @Test
    public void errorDialogShowsMessageAndConfirmFinishes() {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        // The message is passed under the "errorMsg" argument and shows up as the alert's title.
        args.putString("errorMsg", "上传失败");
        fragment.setArguments(args);
        fragment.show(activity.getFragmentManager(), "error");
        // Runs the fragment transaction now, so that the alert dialog exists before it is looked
        // up.
        activity.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("上传失败", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal caused by the positive button finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
