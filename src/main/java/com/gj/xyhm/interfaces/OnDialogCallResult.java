/*
 * Overridable hook receiving a dialog's content view; the default does nothing.
 */
package com.gj.xyhm.interfaces;

import android.view.View;

public class OnDialogCallResult {
    //返回各种控件View类型参数,给参数添加监听
    public void result(View contentView){}
}
