/*
 * Starts the app as the launcher would, under Robolectric. It checks the Application class, which
 * activity launches, that the launch screen's web view loads the portal, that tv_test opens
 * LoginActivity, and that the title extra 个人中心 makes ShopMallWebviewActivity load the personal
 * centre page. The printouts record what was brought up.
 */
package com.gj.xyhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gj.xyhm.activity.LoginActivity;
import com.gj.xyhm.activity.MainActivity;
import com.gj.xyhm.base.BaseApplication;
import com.gj.xyhm.webView.ShopMallWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its manifest as the launcher would, and prints what it brought up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsPortalAndScreensOpen() throws Exception {
        // The manifest's application class is BaseApplication, and its onCreate has stored itself
        // as the instance.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gj.xyhm");
        // The launcher class comes from the manifest's launch intent, not from a class name
        // written here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainActivity.class, launcher);

        // setup() drives the activity through create, start and resume, so its web view has
        // already been asked to load.
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        // The webView id is a container, and the WebView is its first child.
        WebView portal = (WebView) ((ViewGroup) main.findViewById(R.id.webView)).getChildAt(0);
        String portalUrl = shadowOf(portal).getLastLoadedUrl();
        // Only the prefix is checked; the test leaves the page fragment after it open.
        assertTrue(portalUrl.startsWith("https://portal.example/miniprogram/"));
        System.out.println("Application: " + BaseApplication.getInstance().getClass().getName());
        System.out.println("Launcher: " + main.getClass().getName() + ", portal web view loads " + portalUrl);

        main.findViewById(R.id.tv_test).performClick();
        // Robolectric records started activities instead of starting them, so the login screen is
        // built from the recorded intent.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertFalse(loginScreen.isFinishing());
        // The submit button is visible once the login screen has been set up.
        assertEquals(View.VISIBLE, loginScreen.findViewById(R.id.tv_submit).getVisibility());
        System.out.println("tv_test opens " + loginScreen.getClass().getName());

        // The intent carries only the title extra; the page loaded is expected to follow from that
        // title.
        Activity centre = Robolectric.buildActivity(ShopMallWebviewActivity.class,
                new Intent().putExtra("title", "个人中心")).setup().get();
        WebView centreWeb = (WebView) ((ViewGroup) centre.findViewById(R.id.webView)).getChildAt(0);
        System.out.println("Personal centre: " + centre.getClass().getName() + " asked to load "
                + shadowOf(centreWeb).getLastLoadedUrl());
        // The personal centre is reached through the #/personalCenter fragment.
        assertTrue(shadowOf(centreWeb).getLastLoadedUrl().endsWith("#/personalCenter"));
    }
}
