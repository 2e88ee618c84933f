/*
 * Hosts a web page inside an AgentWeb-managed WebView under a white, immersive status bar.
 * onCreate styles the system bars, initView looks up the views and reads the intent extras, and
 * initData builds the AgentWeb around webView with a height-2 colored progress bar and strict
 * security checking, then applies a few WebSettings and loads url. initContentView, initView,
 * initData and initListener are hooks of BaseActivity.
 */
package com.gj.xyhm.webView;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.gj.xyhm.R;
import com.gj.xyhm.base.BaseActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.star.baselibrary.util.ToastUtils;

public class ShopMallWebviewActivity extends BaseActivity {
    private LinearLayout linearLayout;
    private Toolbar toolbar;
    private WebView webView;
    private String url;
    private String title;
    private int orderId;
    private AgentWeb mAgentWeb;
    public static int ADDRESS = 1001;
    private View viewIndexTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar text and dark navigation icons keep them readable against the white bar;
        // init applies these settings to this activity.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

    }

    @Override
    protected void initView() {
        super.initView();
        linearLayout = findViewById(R.id.linearLayout);
        viewIndexTop = findViewById(R.id.view_index_top);
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.webView);
        // Always this fixed page; unlike title and orderId, it does not come from the intent.
        url = "http://203.0.113.10:81/miniprogram/#/personalCenter";
        // Null when the launching intent has no "title" extra.
        title = getIntent().getStringExtra("title");
        // -1 marks a launch without an "orderId" extra.
        orderId = getIntent().getIntExtra("orderId", -1);
    }

    @Override
    protected void initData() {
        super.initData();


        // Needs url to be set already by initView; the page is loaded once the settings below
        // are in place.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator(Color.parseColor("#FF2D52"), 2)// 使用默认进度条
                .setAgentWebWebSettings(getSettings())//web设置
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .get();

        // The page sees this exact user-agent string instead of the WebView default.
        mAgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString("dsbrowser_android");
        // JavaScript and script-opened windows are allowed, and network images are not blocked;
        // these run after get(), so they change the WebView the AgentWeb already holds.
        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(false);
        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mAgentWeb.getWebCreator().getWebView().loadUrl(url);


    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    /**
     * Returns a settings object that adds nothing to AbsAgentWebSettings except keeping the
     * AgentWeb it is bound to; initData passes it to the builder and then adjusts the WebSettings
     * directly.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                // Called by AgentWeb when it binds these settings; the reference goes into the
                // anonymous class's own mAgentWeb, separate from the activity's field.
                this.mAgentWeb = agentWeb;
            }
        };
    }

    /**
     * Layout for this screen; it must contain linearLayout, view_index_top, toolbar and webView,
     * or the lookups in initView return null.
     */
    @Override
    protected int initContentView() {
        return R.layout.activity_webview;
    }


    public class AndroidInterface {
        private AgentWeb agent;
        private Context context;

        public AndroidInterface(AgentWeb agent, Context context) {
            this.agent = agent;
            this.context = context;
        }

    }


    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.e("url地址-1-->",request.getUrl().toString());
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("url地址-2-->",url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            ToastUtils.showLong(message, url, result, view);

            return super.onJsAlert(view, url, message, result);
        }
    };

}
