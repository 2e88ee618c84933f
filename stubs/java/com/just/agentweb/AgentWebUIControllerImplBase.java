/*
 * Stand-in for AgentWeb's default UI controller (com.just.agentweb): see AgentWeb.java. Messages
 * go to the log; a choice among items is asked in a dialog and reported to the callback as the
 * Message's what.
 */
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

public class AgentWebUIControllerImplBase {
    protected static final String TAG = "AgentWebUIController";

    public void onShowMessage(String message, String from) {
        Log.i(TAG, from + ": " + message);
    }

    public void onSelectItemsPrompt(WebView view, String url, String[] types, final Handler.Callback callback) {
        new AlertDialog.Builder(view.getContext())
                .setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.handleMessage(Message.obtain(null, which));
                    }
                })
                .show();
    }
}
