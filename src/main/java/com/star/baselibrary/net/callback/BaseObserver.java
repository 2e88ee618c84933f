/*
 * On subscribe, it hands over the Disposable and then shows the optional loading dialog. onNext
 * sorts the answer by its body code. A transport or HTTP failure goes to onError(code, msg). The
 * dialog is hidden in onComplete or onError, never in onNext.
 */
package com.star.baselibrary.net.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.star.baselibrary.entity.BaseResponse;
import com.star.baselibrary.net.enumerate.AppStateCode;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Hands a success answer to onSuccess, any other answer to onLogicError, and a failed request to
 * onError(code, msg). With isShowLoading a progress dialog shows while the request runs.
 */
public abstract class BaseObserver<T extends BaseResponse> implements Observer<T> {
    private static final String TAG = "BaseObserver";

    /**
     * Protected so that subclasses can use it, for example to show messages.
     */
    protected Context context;
    /**
     * Null when no loading was asked for; every use checks for that.
     */
    private ProgressDialog loading;

    public BaseObserver(Context context, boolean isShowLoading) {
        this.context = context;
        if (isShowLoading) {
            loading = new ProgressDialog(context);
            loading.setMessage("加载中...");
        }
    }

    public abstract void onSuccess(T response);

    public abstract void onError(int code, String msg);

    public abstract void disposable(Disposable d);

    @Override
    public void onSubscribe(Disposable d) {
        // The caller gets the Disposable before the dialog shows, so it can keep it for cancelling
        // the request.
        disposable(d);
        if (loading != null) {
            loading.show();
        }
    }

    @Override
    public void onNext(T response) {
        // A body code with no matching constant becomes APP_UNKNOWN_CODE. A 404 in the body, for
        // example, goes to onLogicError.
        AppStateCode stateCode = AppStateCode.fromCode(response.getCode());
        if (stateCode == AppStateCode.APP_SUCCESS_CODE) {
            onSuccess(response);
        } else {
            // Only APP_SUCCESS_CODE reaches onSuccess. Every other code, unknown ones included,
            // ends here.
            onLogicError(stateCode, response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        // An HttpException gives its status, for example 404. Any other failure, such as an
        // unreachable host, gives -1.
        int code = e instanceof HttpException ? ((HttpException) e).code() : AppStateCode.APP_UNKNOWN_CODE.getCode();
        onError(code, e.getMessage());
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    /**
     * 业务错误的基础处理
     */
    protected void onLogicError(AppStateCode stateCode, String msg) {
        // By default it only logs, for example "APP_NORMAL_ERROR_CODE 500: msg"; subclasses
        // override it to show the message.
        Log.w(TAG, stateCode + " " + stateCode.getCode() + ": " + msg);
    }

    private void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
