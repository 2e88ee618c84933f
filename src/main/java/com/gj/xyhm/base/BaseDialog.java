package com.gj.xyhm.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.gj.xyhm.R;
import com.gj.xyhm.enums.DialogGravity;
import com.gj.xyhm.interfaces.OnDialogCallResult;

/**
 * A Dialog built from its Builder: the layout becomes the content, the gravity places the window
 * (BOTTOM: full width at the bottom; CENTER: centred), and the OnDialogCallResult gets the content
 * view so the caller can set its listeners.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Builder builder) {
        super(builder.context, R.style.custom_dialog2);
        View contentView = LayoutInflater.from(builder.context).inflate(builder.layoutId, null);
        setContentView(contentView);
        Window window = getWindow();
        if (builder.gravity == DialogGravity.BOTTOM) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        if (builder.callResult != null) {
            builder.callResult.result(contentView);
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private DialogGravity gravity = DialogGravity.CENTER;
        private OnDialogCallResult callResult;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setGravity(DialogGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setOnDialogCallResult(OnDialogCallResult callResult) {
            this.callResult = callResult;
            return this;
        }
    }
}
