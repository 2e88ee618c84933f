/*
 * Builds and shows an AlertDialog in a custom style around a caller-supplied layout view, either
 * centred and sized by screen fractions or pinned to the bottom with slide animations. Callers
 * take the shared object from instance, chain its setters (setLayoutView supplies the context),
 * attach click handlers to views inside that layout, then call showCenter or showBottom. Several
 * setters return the companion's stored instance rather than this. Dismiss listeners clear the
 * stored dialog, view and context only if those still belong to the dialog that closed.
 */
package com.garderio.baseandroid.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.gj.xyhm.R
import com.gj.xyhm.util.AnimatorUtil

/**
 * All settings live on the one shared object from instance, so values from an earlier dialog carry
 * over until they are set again; the layout view goes once its dialog is dismissed.
 */
class BaseNewDialog {
    private var mLayoutView: View? = null
    private var dialog: AlertDialog? = null
    /**
     * In showCenter, 0.0 means wrap content and any other value is a fraction of screen width; for
     * example, 0.8 on a 1080 px screen gives 864 px.
     */
    private var width = 0.0
    /**
     * Used only by showCenter, in the same way as width; 0.4 on a 2000 px tall screen gives 800
     * px.
     */
    private var height = 0.4
    private var isCancelable = true
    private var mContext: Context? = null
    private var onCancelClickListener: OnCancelClickListener? = null
    private var onSureClickListener: OnSureClickListener? = null
    /**
     * Both show methods use this as the content view's layout height, either in pixels or as
     * WRAP_CONTENT.
     */
    private var dialogHeight = LinearLayout.LayoutParams.WRAP_CONTENT
    fun setDialogHeight(dialogHeight: Int): BaseNewDialog {
        this.dialogHeight = dialogHeight
        return this
    }

    fun isCancelable(isCancelable: Boolean): BaseNewDialog {
        this.isCancelable = isCancelable
        return this
    }

    /**
     * Each click handler reads the dialog field when the click happens, not when the handler is
     * set, so it gets the dialog current at that moment, or null after release.
     */
    fun setOnClickListener(view: View, onClickListener: OnClickListener?): BaseNewDialog? {
        view.setOnClickListener { onClickListener?.onClick(view, dialog) }
        return mDialog
    }

    fun setOnCancelClickListener(view: View): BaseNewDialog? {
        view.setOnClickListener {
            dialog!!.dismiss()
        }
        return mDialog
    }

    fun setOnCancelClickListener(view: View, onCancelClickListener: OnCancelClickListener?): BaseNewDialog? {
        view.setOnClickListener { onCancelClickListener?.onClick(dialog) }
        return mDialog
    }

    fun setOnSureClickListener(view: View, onSureClickListener: OnSureClickListener?): BaseNewDialog? {
        view.setOnClickListener { onSureClickListener?.onClick(dialog) }
        return mDialog
    }

    fun setWindow(width: Double, height: Double): BaseNewDialog {
        this.width = width
        this.height = height
        return this
    }

    /**
     * Must come before either show call, because the context comes from this view; a null view
     * also clears the context.
     */
    fun setLayoutView(layoutView: View?): BaseNewDialog? {
        mLayoutView = layoutView
        mContext = layoutView?.context
        return mDialog
    }

    fun showCenter(): BaseNewDialog? {
        if (mContext != null) {
            dialog = AlertDialog.Builder(mContext!!, R.style.custom_dialog2).create()
            dialog!!.setCancelable(isCancelable)
            // The content view is set after show because AlertDialog builds its own layout on its
            // first show and would replace content set earlier.
            dialog!!.show()
            dialog?.setContentView(mLayoutView!!, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight))
            val window = dialog!!.window
            val lp = window?.attributes
            if (mContext != null) {
                val dm = mContext!!.resources.displayMetrics
                // A fraction is multiplied by the current display size and truncated toward zero.
                if (width == 0.0) {
                    lp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    lp?.width = (dm.widthPixels * width).toInt()
                }
                if (height == 0.0) {
                    lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    lp?.height = (dm.heightPixels * height).toInt()
                }
            }
            // The listeners act on the dialog they belong to, not on a newer one shown since.
            dialog!!.setOnDismissListener {
                it.dismiss()
                release(it)
            }
            dialog!!.setOnCancelListener {
                it.dismiss()
            }
            // Clearing this flag lets text fields in the custom layout bring up the soft keyboard.
            dialog!!.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window?.attributes = lp
        }
        return mDialog
    }

    fun showBottom(): BaseNewDialog? {
        // Unlike showCenter, there is no context check here, so calling this before setLayoutView
        // fails on the non-null assertions.
        dialog = AlertDialog.Builder(mContext!!, R.style.custom_dialog2).create()
        dialog!!.setCancelable(isCancelable)
        dialog!!.show()
        dialog?.setContentView(mLayoutView!!, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight))
        val window = dialog!!.window
        window?.setGravity(Gravity.BOTTOM)
        val lp = window?.attributes
        // The full width, y of 0 and bottom gravity sit the dialog flush with the screen bottom;
        // the width and height fractions are ignored here.
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.y = 0
        window?.attributes = lp
        // Dismissing or cancelling plays the slide-down animation of this dialog's own view.
        val layoutView = mLayoutView
        dialog!!.setOnDismissListener {
            AnimatorUtil.startVerticalDown(layoutView, it as Dialog)
            release(it)
        }
        dialog!!.setOnCancelListener { AnimatorUtil.startVerticalDown(layoutView, it as Dialog) }
        // Plays the slide-up after show, once the view is attached to the dialog window.
        AnimatorUtil.startVerticalUp(mLayoutView)
        dialog!!.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        return mDialog
    }

    fun dismiss(): BaseNewDialog? {
        if (mDialog != null && dialog != null && dialog!!.isShowing) {
            // Only an Activity context that is neither finishing nor destroyed leads to a dismiss;
            // any other context leaves the dialog open.
            if (mContext is Activity) {
                if ((mContext as Activity).isDestroyed || (mContext as Activity).isFinishing) {
                    return mDialog
                }
                dialog?.dismiss()
            }
        }
        return mDialog
    }

    /**
     * Once the dialog it shows is dismissed, the shared instance lets go of that dialog, its view
     * and their Activity, so a closed Activity is not kept alive.
     */
    private fun release(closed: DialogInterface) {
        // The identity check means that when an older dialog's dismiss arrives late, it does not
        // clear the state of a newer dialog.
        if (dialog === closed) {
            dialog = null
            mLayoutView = null
            mContext = null
        }
    }

    interface OnClickListener {
        fun onClick(view: View?, dialog: Dialog?)
    }

    interface OnCancelClickListener {
        fun onClick(dialog: Dialog?)
    }

    interface OnSureClickListener {
        fun onClick(dialog: Dialog?)
    }

    interface OnAdapterChangeListener {
        fun onClick(position: Int, any: Any?, dialog: Dialog?)
    }

    companion object {
        private var mDialog: BaseNewDialog? = null
        /**
         * Created once on first access; the second null check inside the class lock stops two
         * threads from each creating one.
         */
        val instance: BaseNewDialog?
            get() {
                if (mDialog == null) {
                    synchronized(BaseNewDialog::class.java) {
                        if (mDialog == null) {
                            mDialog = BaseNewDialog()
                        }
                    }
                }
                return mDialog
            }

        /**
         * When the list has more than listSize items, the view gets size times the display height;
         * for example, 12 items with listSize 5, size 0.5 and a 1920 px display give 960.
         * Otherwise the view is left alone and WRAP_CONTENT is returned.
         */
        fun <T> setViewHeight(activity: Activity, size: Float, list: List<T>, view: View, listSize: Int): Int {
            var lp = LinearLayout.LayoutParams.WRAP_CONTENT
            if (list.size > listSize) {
                val defaultDisplay = activity.windowManager.defaultDisplay
                lp = (defaultDisplay.height * size).toInt()
                view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lp)
            }
            return lp
        }
    }
}
