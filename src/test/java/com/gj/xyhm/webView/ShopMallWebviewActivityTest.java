package com.gj.xyhm.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gj.xyhm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShopMallWebviewActivityTest {

    /** Notes the user agent that a web view's first page load goes out with. */
    @Implements(WebView.class)
    public static class AgentAtLoad extends ShadowWebView {
        public String agent;
        @RealObject
        private WebView web;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            if (agent == null) {
                agent = web.getSettings().getUserAgentString();
            }
            super.loadUrl(url);
        }
    }

    @Test
    @Config(shadows = AgentAtLoad.class)
    public void opensPersonalCentreWithWhiteStatusBar() {
        ShopMallWebviewActivity activity = Robolectric.buildActivity(ShopMallWebviewActivity.class,
                new Intent().putExtra("title", "个人中心").putExtra("orderId", 12)).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.webView)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(":81/miniprogram/#/personalCenter"));
        assertEquals("dsbrowser_android", ((AgentAtLoad) Shadow.extract(web)).agent);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("个人中心", ReflectionHelpers.getField(activity, "title"));
        assertEquals(12, (int) ReflectionHelpers.getField(activity, "orderId"));

        assertEquals(activity.getResources().getColor(R.color.white), activity.getWindow().getStatusBarColor());
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertNotEquals(0, flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertNotEquals(0, flags & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        ShopMallWebviewActivity plain = Robolectric.buildActivity(ShopMallWebviewActivity.class).setup().get();
        assertEquals(-1, (int) ReflectionHelpers.getField(plain, "orderId"));
    }
}
