/*
 * AgentWeb UI controller that keeps the library's default handling for shown messages and
 * item-select prompts, and also logs each shown message at verbose level.
 */
package com.gj.xyhm.webView;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.just.agentweb.AgentWebUIControllerImplBase;

public class UIController extends AgentWebUIControllerImplBase{

    private  Activity mActivity;

    public UIController(Activity activity) {
        mActivity = activity;

    }

    @Override
    public void onShowMessage(String message, String from) {
        super.onShowMessage(message, from);

        // TAG comes from the parent class.
        Log.v(TAG,"message:"+message);

    }

    @Override
    public void onSelectItemsPrompt(WebView view, String url, String[] types, Handler.Callback progress) {
        super.onSelectItemsPrompt(view,url,types,progress);

    }


}
