/*
 * Sets a view's height to the status bar height; the view must already have layout params.
 */
package com.gj.xyhm.util

import android.view.View
import com.star.baselibrary.util.BarUtils

object BarHeightUtil {


     val set: (v: View) -> Unit = {
        val layoutParams = it.layoutParams
        layoutParams.height = BarUtils.getStatusBarHeight()
        it.layoutParams = layoutParams
    }
}
