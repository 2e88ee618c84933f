/*
 * Wraps the system clipboard. paste returns the first clip item as text, clear replaces the clip
 * with an empty plain-text one, and copy writes a labelled plain-text clip and then shows a toast.
 */
package com.gj.xyhm.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.star.baselibrary.util.ToastUtils;

/**
 * 剪切板的相关操作
 */

public class ClipBoardUtil {


    /**
     * 粘贴操作
     */
    public static String paste(Context context) {

        String copyV = "";
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null && cm.hasPrimaryClip()) {

            if (cm.getPrimaryClip().getItemCount() > 0) {
                // String.valueOf turns a null text, such as from a non-text item, into "null". The
                // next check maps that back to an empty string, and a clip whose text is literally
                // "null" is mapped the same way.
                copyV = String.valueOf(cm.getPrimaryClip().getItemAt(0).getText());
                if (TextUtils.isEmpty(copyV) || "null".equals(copyV)) {
                    copyV = "";
                }
            }
        }
        return copyV;
    }

    /**
     * 清除剪切板内容
     */
    public static void clear(Context context) {

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            try {
                ClipData data = cm.getPrimaryClip();
                cm.setPrimaryClip(data);
                cm.setPrimaryClip(ClipData.newPlainText("", ""));
            } catch (Exception e) {
                // An exception from either setPrimaryClip call is printed and swallowed, so clear
                // never throws.
                e.printStackTrace();
            }
        }
    }

    public static void copy(String copyView, Context context) {
        try {
            //拿到ClipboardManager管理器
            ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            //设置剪切板内容
            c.setPrimaryClip(ClipData.newPlainText("Label", copyView));
            // The success toast is reached only after setPrimaryClip returns. A null manager or a
            // failing call goes straight to the catch without a toast.
            ToastUtils.showLong("复制成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
