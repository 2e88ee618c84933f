/*
 * Stand-in for AgentWeb's WebViewClient (com.just.agentweb): see AgentWeb.java.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
