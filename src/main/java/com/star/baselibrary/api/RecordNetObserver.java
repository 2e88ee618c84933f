/*
 * Observer base for record requests: it runs the parent's logic-error handling, then toasts the
 * server message for selected state codes.
 */
package com.star.baselibrary.api;

import android.content.Context;

import com.star.baselibrary.entity.BaseResponse;
import com.star.baselibrary.net.callback.BaseObserver;
import com.star.baselibrary.net.enumerate.AppStateCode;
import com.star.baselibrary.util.ToastUtils;

public abstract class RecordNetObserver<T extends BaseResponse> extends BaseObserver<T> {


    public RecordNetObserver(Context context, boolean isShowLoading) {
        super(context, isShowLoading);
    }


    @Override
    protected void onLogicError(AppStateCode stateCode, String message) {
        super.onLogicError(stateCode, message);
        // Only these three codes show the message as a short toast; any other code gets nothing
        // extra here.
        switch (stateCode) {
            case APP_NORMAL_ERROR_CODE:
            case APP_USER_MESSAGE_LIMIT_CODE:
            case APP_USER_FEE_DEDUCTION_ERROR_CODE:

                ToastUtils.showShort(message);
                break;
            default:
                break;
        }
    }
}
