/*
 * Observer base for app requests that adds a toast of the message to the parent's logic-error
 * handling.
 */
package com.gj.xyhm.net;

import android.content.Context;

import com.gj.xyhm.util.MyToast;
import com.star.baselibrary.entity.BaseResponse;
import com.star.baselibrary.net.callback.BaseObserver;
import com.star.baselibrary.net.enumerate.AppStateCode;

public abstract class NetObserver<T extends BaseResponse> extends BaseObserver<T> {
    public NetObserver(Context context, boolean isShow) {
        super(context, isShow);
    }

    @Override
    protected void onLogicError(AppStateCode errorCode, String errorMsg) {
        super.onLogicError(errorCode, errorMsg);
        MyToast.show(context, errorMsg);
        // Forwarding to onError after the toast lets subclasses handle logic failures through
        // their numeric-code error path.
        onError(errorCode.getCode(), errorMsg);
    }
}
