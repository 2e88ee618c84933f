/*
 * Stand-in for AgentWeb's WebChromeClient (com.just.agentweb): see AgentWeb.java. It adds the
 * file chooser callbacks of old WebViews; by default they choose nothing.
 */
package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        valueCallback.onReceiveValue(null);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        openFileChooser(valueCallback);
    }
}
