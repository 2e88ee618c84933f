/*
 * Hosts a web portal inside an AgentWeb-wrapped WebView and bridges it to native features.
 * initView finds the views and calls iniData, which builds the AgentWeb, tunes its WebSettings,
 * registers the JavaScript bridge object and loads the starting page. As each page finishes, the
 * WebViewClient shows or hides the native top bar. The WebChromeClient sends file inputs to a
 * photo/album dialog, and the chosen result comes back through onActivityResult. The pending
 * upload callbacks and cameraUri are fields shared by the dialog, the intent builders and
 * onActivityResult, and each callback is cleared to null once it has been answered.
 */
package com.gj.xyhm.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gj.xyhm.R;
import com.gj.xyhm.base.BaseActivity;
import com.gj.xyhm.bean.LoginBean;
import com.gj.xyhm.bean.ZuoYeBean;
import com.gj.xyhm.net.AppApiService;
import com.gj.xyhm.net.NetObserver;
import com.gj.xyhm.util.MyToast;
import com.gyf.barlibrary.ImmersionBar;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.star.baselibrary.entity.BaseResponse;
import com.star.baselibrary.util.DeviceUtils;
import com.star.baselibrary.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends BaseActivity {
    /**
     * Created in iniData; onKeyDown and the back-image listener dereference it, so they depend on
     * initView having already run.
     */
    private AgentWeb mAgentWeb;
    private RelativeLayout homeMallContent, rlTop;
    private ImageView ivUpdateBack;
    private TextView textFinish;
    private TextView tvTest;
    private WebView webView;
    /**
     * Start page loaded by iniData; initView assigns it just before calling iniData.
     */
    private String url = "";
    /**
     * Single-Uri upload callback used on the pre-Lollipop paths of onActivityResult; set back to
     * null after each answer so a stale callback is not reused.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-Uri callback captured by onShowFileChooser, answered once by the dialog's cancel item
     * or by onActivityResult, then set back to null.
     */
    private ValueCallback<Uri[]> mUploadMessage5;
    /**
     * Logs each navigation step and, when a page finishes, toggles the native top bar according to
     * the route.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {


        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            Log.e("跳转地址--4-->", url);
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            Log.e("跳转地址--1-->", url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            Log.e("跳转地址--2-->", request.getUrl().toString());
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("跳转地址--3-->", view.getUrl());
            // Matching is by substring of the full URL, so any URL containing "miniprogram/#/home"
            // hides the bar, even with text after it; the privacy policy start page matches none
            // of the four routes and keeps the bar visible.
            if (view.getUrl().contains("miniprogram/#/creditMorePlus") || view.getUrl().contains("miniprogram/#/home") ||
                    view.getUrl().contains("miniprogram/#/personalCenter") || view.getUrl().contains("miniprogram/#/creditDynamic")) {
                rlTop.setVisibility(View.GONE);
            } else {
                rlTop.setVisibility(View.VISIBLE);
            }

        }
    };
    /**
     * Handles page-level browser events; its file-chooser override is what hands web uploads to
     * the native dialog.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, JsResult result) {
            // Shows the alert text through the toast utility, then still lets the default alert
            // handling run.
            ToastUtils.showLong(message, url, result, view);
            return super.onJsAlert(view, url, message, result);
        }

        // The legacy chooser entry points only show a toast and defer to the superclass;
        // mUploadMessage is not assigned here.
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            Toast.makeText(getApplicationContext(), "上传文件2", Toast.LENGTH_LONG).show();
            super.openFileChooser(valueCallback, acceptType, capture);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            Toast.makeText(getApplicationContext(), "上传文件1", Toast.LENGTH_LONG).show();
            super.openFileChooser(valueCallback);
        }

        // Returning true tells WebView that the app now owns filePathCallback and will call
        // onReceiveValue itself, which the dialog or onActivityResult then does.
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            mUploadMessage5 = filePathCallback;
            OpenUpLoadFolder();
            return true;
        }
    };


    @Override
    protected void initView() {
        super.initView();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).statusBarColor(R.color.color_C20B0C).fitsSystemWindows(true).init();
        homeMallContent = findViewById(R.id.home_mall_content);
        rlTop = findViewById(R.id.rl_top);
        ivUpdateBack = findViewById(R.id.iv_update_back);
        textFinish = findViewById(R.id.text_finish);
        webView = findViewById(R.id.webView);
        tvTest = findViewById(R.id.tv_test);

        url = "https://portal.example/miniprogram/#/privacyPolicy";
        // The test label opens the login screen on top of this activity.
        tvTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        // Runs last because AgentWeb attaches into the webView found above.
        iniData();
    }

    /**
     * Intercepts back: steps back in the web history when possible, otherwise closes the activity;
     * returning true stops the default back handling in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                mAgentWeb.getWebCreator().getWebView().goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void iniData() {
        // The layout's webView serves as the AgentWeb parent container, and the client objects
        // above are wired in here so the first page load already uses them.
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#FF2D52"), 2)
                .setAgentWebWebSettings(getSettings())
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .get();
        // These settings are applied after get() but before the loadUrl at the end, so the very
        // first page already sees the custom user agent, JavaScript and DOM storage.
        mAgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString("dsbrowser_android");
        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(false);
        mAgentWeb.getAgentWebSettings().getWebSettings().setAllowFileAccess(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setAllowFileAccess(true);

        mAgentWeb.getAgentWebSettings().getWebSettings().setDomStorageEnabled(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setDatabaseEnabled(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());
        // No cache: every page load goes to the network.
        mAgentWeb.getAgentWebSettings().getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setPluginState(WebSettings.PluginState.ON);
        // Exposes AndroidInterface to page scripts under the name WebViewJavascriptBridge; only
        // methods annotated with JavascriptInterface can be called from JavaScript.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("WebViewJavascriptBridge", new AndroidInterface(mAgentWeb, this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //允许混合内容，JS中的ajax请求便可请求到http/https下的内容
            mAgentWeb.getAgentWebSettings().getWebSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mAgentWeb.getWebCreator().getWebView().loadUrl(url);
    }

    /**
     * Supplies AgentWeb's settings object; the anonymous subclass only keeps the AgentWeb it is
     * bound to, and the concrete WebSettings values are set afterwards in iniData.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }
        };
    }

    /**
     * Object handed to page JavaScript; it keeps the AgentWeb and context it was built with.
     */
    public class AndroidInterface {

        private AgentWeb agent;
        private Context context;

        public AndroidInterface(AgentWeb agent, Context context) {
            this.agent = agent;
            this.context = context;
        }

        @JavascriptInterface
        public void openScan() {
            // JavaScript bridge calls arrive on a WebView background thread, so the permission
            // request is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PermissionX.init(MainActivity.this)
                            .permissions(Manifest.permission.CAMERA)
                            .request(new RequestCallback() {
                                @Override
                                public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                    // Only the granted case does anything, showing a toast; a
                                    // denial sends no reply back to the page.
                                    if (allGranted) {
                                        ToastUtils.showShort("打开扫码");
                                    }
                                }
                            });
                }
            });
        }
    }


    /**
     * Shows the three-item picker for an upload started by onShowFileChooser; items 0 and 1 launch
     * activities whose results return to onActivityResult under request codes 1198 (camera) and
     * 1199 (album).
     */
    private void OpenUpLoadFolder() {

        final CharSequence[] items = {"拍照", "相册", "取消"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("选择图片");

        // Not cancelable, so the dialog closes only through one of its items and the pending
        // callback is not left waiting after a back press or an outside tap.
        builder.setCancelable(false);

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialogInterface, int pos) {

                if (pos == 0) {

                    startActivityForResult(
                            Intent.createChooser(createCameraCaptureIntent(),
                                    "File Chooser"), 1198);


                } else if (pos == 1) {

                    startActivityForResult(
                            Intent.createChooser(createAlbumIntent(),
                                    "File Chooser"), 1199);

                } else if (pos == 2) {

                    // Cancel answers whichever callback is pending with null and clears it, so the
                    // page can start another upload later.
                    if (mUploadMessage5 != null) {
                        mUploadMessage5.onReceiveValue(null);
                        mUploadMessage5 = null;
                    }
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;

                    }


                }

            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();


    }


    /**
     * Plain image picker; the selected image comes back as the data Uri of the result Intent.
     */
    private Intent createAlbumIntent() {

        Intent cameraIntent = new Intent(Intent.ACTION_GET_CONTENT);

        cameraIntent.setType("image/*");

        return cameraIntent;

    }

    /**
     * Destination of the last camera capture; set by createCameraCaptureIntent and read by
     * onActivityResult when the camera returns no data Intent.
     */
    Uri cameraUri = null;

    private Intent createCameraCaptureIntent() {


        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        // Photos are written to a picT folder at the root of external storage, which is created on
        // first use.
        File cameraDataDir = new File(Environment.getExternalStorageDirectory().getPath(), "picT");

        if (!cameraDataDir.exists()) {

            cameraDataDir.mkdirs();

        }

        File mPhotoFile;
        // The name is the current time in this pattern plus ".jpg"; in Android's DateFormat, hh is
        // the 12-hour hour.
        String filename = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";

        mPhotoFile = new File(Environment.getExternalStorageDirectory().getPath(), "picT/" + filename);

        // EXTRA_OUTPUT asks the camera to save to this file Uri, which is why the camera result
        // often carries no data and onActivityResult falls back to cameraUri.
        cameraUri = Uri.fromFile(mPhotoFile);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                cameraUri);
        return cameraIntent;
    }


    /**
     * Routes the results of the album (1199) and camera (1198) launches back to the pending
     * WebView callback, then handles uploadFile separately.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == 1199) {
            // No callback is waiting for a file, so the result is dropped.
            if (null == mUploadMessage && null == mUploadMessage5)
                return;

            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();

            // For the multi-Uri callback: a cancel gives null; OK with no Intent gives
            // [cameraUri]; OK with clip data gives one Uri per clip item. When the Intent also has
            // a data string, that single parsed Uri replaces the clip array, so one picked image
            // yields a one-element array.
            if (mUploadMessage5 != null) {
                Uri[] results = null;
                if (resultCode == RESULT_OK) {
                    if (data == null) {

                        results = new Uri[]{
                                cameraUri
                        };

                    } else {

                        String dataString = data.getDataString();

                        ClipData clipData = data.getClipData();

                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null)
                            results = new Uri[]{
                                    Uri.parse(dataString)
                            };
                    }

                }
                mUploadMessage5.onReceiveValue(results);
                mUploadMessage5 = null;

            } else {
                if (mUploadMessage != null) {

                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;

                }
            }
        }

        // Camera result. A resultCode of 0 is RESULT_CANCELED, so a cancel answers the callback
        // that matches the SDK level with null and stops here.
        if (requestCode == 1198) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null == mUploadMessage5) {
                    return;
                } else {
                    if (resultCode == 0 && mUploadMessage5 != null) {
                        mUploadMessage5.onReceiveValue(null);
                        mUploadMessage5 = null;
                        return;
                    }
                }
            } else {
                if (null == mUploadMessage) {
                    return;

                } else {
                    if (resultCode == 0 && mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                        return;
                    }
                }
            }
            // The camera usually returns no Intent when EXTRA_OUTPUT is set; a substitute Intent
            // carrying cameraUri makes result the saved photo file when the code is RESULT_OK.
            if (data == null)
                data = new Intent().setData(cameraUri);

            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            // On Lollipop or later, an OK capture with null data reaches the page as a one-element
            // array holding cameraUri; a result code other than 0 or RESULT_OK gives an array
            // holding null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                mUploadMessage5.onReceiveValue(new Uri[]{result});
                mUploadMessage5 = null;
            } else {

                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;

            }
        }


        // Reached for any request code that did not return above; it acts only when uploadFile is
        // non-null, answering with the data Uri on OK for request code 0 and with null on any
        // cancel.
        if (resultCode == RESULT_OK) {


            if (requestCode == 0 && null != uploadFile) {

                Uri result = data == null || resultCode != RESULT_OK ? null
                        : data.getData();

                uploadFile.onReceiveValue(result);
                uploadFile = null;

            }

        } else if (resultCode == RESULT_CANCELED) {

            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
        }
    }

    /**
     * Single-Uri callback serviced only by the generic block at the end of onActivityResult.
     */
    private ValueCallback<Uri> uploadFile;

    /**
     * Sends a login request with userType 1 and an endPoint built from the device brand, so a
     * brand of X gives "android-X"; the outcome is reported only as a toast.
     */
    private void login() {
        Map<String, Object> map = new HashMap<>();
        map.put("loginCode", "");
        map.put("loginPass", "");
        map.put("userType", "1");
        map.put("endPoint", "android-" + DeviceUtils.getDeviceBrand());
        AppApiService.getInstance().doLogin(map, new NetObserver<BaseResponse<LoginBean>>(MainActivity.this, false) {
            @Override
            public void onSuccess(BaseResponse<LoginBean> response) {

                MyToast.show(context, "登录成功!");
            }

            @Override
            public void onError(int code, String errorMsg) {

                MyToast.show(context, "登录失败!" + errorMsg);
            }

            @Override
            public void disposable(Disposable d) {

            }
        });
    }

    /**
     * Requests the detail endpoint with an empty parameter map and only logs whether it succeeded.
     */
    private void getDetail() {
        HashMap<String, Object> map = new HashMap<>();
        AppApiService.getInstance().testDetail(map, new NetObserver<BaseResponse<ZuoYeBean>>(MainActivity.this, false) {

            @Override
            public void onSuccess(BaseResponse<ZuoYeBean> response) {
                Log.e("getDetail--->", "获取成功");
            }

            @Override
            public void onError(int code, String errorMsg) {
                Log.e("getDetail--->", "获取失败" + errorMsg);

            }

            @Override
            public void disposable(Disposable d) {

            }
        });
    }

    /**
     * Returns false to the base class; this screen's status bar styling comes from the
     * ImmersionBar call in initView.
     */
    @Override
    protected boolean isAllowImmersive() {
        return false;
    }

    /**
     * Layout whose views initView looks up, so it must contain every id used there.
     */
    @Override
    protected int initContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The top bar's back image behaves like the hardware back key: web history first, then
        // closing the activity.
        ivUpdateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                    mAgentWeb.getWebCreator().getWebView().goBack();
                } else {
                    finish();
                }
            }
        });
    }
}
