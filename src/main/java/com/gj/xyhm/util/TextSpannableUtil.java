/*
 * Sets a TextView's text with the drawable resource id drawn as an icon in front of it.
 */
package com.gj.xyhm.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.gj.xyhm.view.CenterAlignImageSpan;

public class TextSpannableUtil {


	public void addImage(String text, TextView v, Integer id) {
        // Empty text leaves the TextView unchanged.
        if (text.isEmpty()) return;

        CenterAlignImageSpan imgSpan = new CenterAlignImageSpan(v.getContext(), id, ImageSpan.ALIGN_BASELINE);

        // Two spaces are prepended: the span covers index 0, and index 1 stays as a gap before the
        // text.
        SpannableString spanStr = new SpannableString("  " + text);
        spanStr.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(spanStr);
    }
}
