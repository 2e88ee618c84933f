/*
 * Title bar callbacks with defaults: back allows closing, while right-side text and image clicks
 * do nothing.
 */
package com.gj.xyhm.interfaces;

import android.widget.TextView;

public abstract class TitleBarClickListener {
    //返回true,可以进行页面关闭操作
    public boolean back() { return true;}

    //文字显示点击
    public void rightClick(TextView right_tv) {
    }

    //图片显示点击
    public void rightImageClick() {
    }
}
