/*
 * Tests MainActivity's portal web view. It checks the settings and clients at launch, which pages
 * hide the top bar, how back goes through history, and how the page's file input is served by the
 * camera or the album, including cancel. It also checks that the openScan bridge asks for the
 * camera permission. A ContentProvider registered as the media store gives the camera path a
 * content URI.
 */
package com.gj.xyhm.activity;

import static com.gj.xyhm.StandIn.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gj.xyhm.R;
import com.gj.xyhm.StandIn;
import com.gj.xyhm.webView.ShopMallWebviewActivityTest.AgentAtLoad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Each test gets a fresh activity and its WebView from setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView web;
    private ShadowWebView shadowWeb;

    /** The device's media store, which turns the camera's file output into a content URI. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The content URI the camera test expects as the capture output.
         */
        static final Uri SCANNED = Uri.parse("content://media/external/images/media/1");

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any call() is answered with SCANNED under EXTRA_STREAM, whatever method is named.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
            return out;
        }

        /**
         * The remaining members are needed only to make the class concrete; they return empty
         * values.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // The provider is registered before the activity is built, so the activity's camera path
        // finds it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = (WebView) ((ViewGroup) activity.findViewById(R.id.webView)).getChildAt(0);
        shadowWeb = shadowOf(web);
    }

    @Test
    @Config(shadows = AgentAtLoad.class)
    public void launchSetsUpThePortalWebView() {
        // The launch page is the privacy policy fragment of the portal.
        assertEquals("https://portal.example/miniprogram/#/privacyPolicy", shadowWeb.getLastLoadedUrl());
        WebSettings settings = web.getSettings();
        // AgentAtLoad records the user agent at load time, so this checks the agent the page was
        // loaded with.
        assertEquals("dsbrowser_android", ((AgentAtLoad) Shadow.extract(web)).agent);
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getAllowFileAccess());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, settings.getMixedContentMode());
        // The clients installed on the WebView are the activity's own fields, not copies.
        assertSame(activity.mWebViewClient, shadowWeb.getWebViewClient());
        assertSame(ReflectionHelpers.getField(activity, "mWebChromeClient"), shadowWeb.getWebChromeClient());
        // The page reaches the app through the name WebViewJavascriptBridge.
        assertTrue(shadowWeb.getJavascriptInterface("WebViewJavascriptBridge") instanceof MainActivity.AndroidInterface);
        // The status bar takes the app colour color_C20B0C.
        assertEquals(activity.getResources().getColor(R.color.color_C20B0C), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void topBarHidesOnlyForAppPages() {
        View top = activity.findViewById(R.id.rl_top);
        String base = "https://portal.example/miniprogram/#/";
        // Each page is loaded, then its page-finished event is fired by hand, because Robolectric
        // doesn't run pages.
        for (String page : new String[]{"home", "personalCenter", "creditMorePlus", "creditDynamic", "privacyPolicy"}) {
            web.loadUrl(base + page);
            shadowWeb.getWebViewClient().onPageFinished(web, base + page);
            // Only privacyPolicy keeps the top bar; every other page listed hides it.
            assertEquals(page, page.equals("privacyPolicy") ? View.VISIBLE : View.GONE, top.getVisibility());
        }
    }

    @Test
    public void backGoesBackInHistoryElseCloses() {
        // While history exists, both the back icon and the back key go back. That gives two goBack
        // calls, and the activity stays open.
        shadowWeb.setCanGoBack(true);
        activity.findViewById(R.id.iv_update_back).performClick();
        pressBack();
        assertEquals(2, shadowWeb.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left, the back key finishes the activity.
        shadowWeb.setCanGoBack(false);
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIconClosesWithoutHistory() {
        // With no history, the back icon closes the activity straight away.
        activity.findViewById(R.id.iv_update_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private void pressBack() {
        // The key is sent as a down and then an up event, as a real key press would be.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Gathers each value the page's ValueCallback receives, in order; null stands for a cancelled
     * choice.
     */
    private final List<Object> chosen = new ArrayList<>();

    /** The page's file input: opens the 选择图片 dialog and picks item pos. */
    private ShadowActivity.IntentForResult chooseFile(int pos) {
        // The file chooser parameters are null, because the dialog doesn't depend on them in these
        // tests.
        shadowWeb.getWebChromeClient().onShowFileChooser(web, value -> chosen.add(value), null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择图片", shadowOf(dialog).getTitle().toString());
        // Item 0 is the camera, item 1 the album, and item 2 cancels, as the tests below show.
        shadowOf(dialog).clickOnItem(pos);
        // Null when the chosen item starts no activity, as with cancel.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void albumResultReachesThePage() {
        ShadowActivity.IntentForResult album = chooseFile(1);
        assertEquals(1199, album.requestCode);
        Intent picker = album.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The picked URI comes back as the result data and reaches the page as a one-element
        // array.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, ((Uri[]) chosen.get(0))[0]);
    }

    @Test
    public void cameraResultReachesThePage() {
        ShadowActivity.IntentForResult camera = chooseFile(0);
        // The camera uses request code 1198. Its capture file goes under a picT directory, and the
        // output URI given to the camera is the one the media store returned.
        assertEquals(1198, camera.requestCode);
        Intent capture = camera.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertTrue(activity.cameraUri.getPath().contains("/picT/"));
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(MediaProvider.SCANNED, output);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(output));
        assertEquals(output, ((Uri[]) chosen.get(0))[0]);
        // A camera that only writes the output file returns no data.
        shadowOf(activity).receiveResult(chooseFile(0).intent, Activity.RESULT_OK, null);
        // With no result data, the page gets cameraUri, the file the camera was told to write.
        assertEquals(activity.cameraUri, ((Uri[]) chosen.get(1))[0]);
    }

    @Test
    public void cancelGivesThePageNull() {
        // Choosing cancel starts nothing, but the page still gets a null value.
        assertNull(chooseFile(2));
        ShadowActivity.IntentForResult camera = chooseFile(0);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult album = chooseFile(1);
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        // Cancel, a cancelled camera and a cancelled album each give the page exactly one null.
        assertEquals(3, chosen.size());
        assertTrue(chosen.get(0) == null && chosen.get(1) == null && chosen.get(2) == null);
    }

    @Test
    public void openScanAsksForTheCamera() throws Exception {
        MainActivity.AndroidInterface bridge = (MainActivity.AndroidInterface) shadowWeb.getJavascriptInterface("WebViewJavascriptBridge");
        // The bridge method is called off the main thread, as a page call would be. The permission
        // request appears only after the main looper runs, so the test waits for it.
        Thread page = new Thread(bridge::openScan);
        page.start();
        page.join();
        StandIn.await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Denying the permission leaves the scanner closed, and no toast is shown.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(toasts().isEmpty());

        // Once the camera permission is granted, openScan proceeds at once and shows 打开扫码.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bridge.openScan();
        assertEquals("打开扫码", StandIn.text(toasts().get(0)));
    }
}
