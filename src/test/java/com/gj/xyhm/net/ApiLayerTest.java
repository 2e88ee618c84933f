/*
 * Runs the app's network layer against a local ApiServer that is started before each test and
 * stopped after it. Recorder subclasses the app's NetObserver and appends either the response or a
 * "code msg" string, and tests poll with the imported await helper until something arrives. login
 * posts credentials with an md5 password and returns the token that testDetail uses. Other tests
 * cover the loading dialog, the error code and toast without a token, RecordApiService
 * construction, and which response codes RecordNetObserver toasts.
 */
package com.gj.xyhm.net;

import static com.gj.xyhm.StandIn.await;
import static com.gj.xyhm.StandIn.text;
import static com.gj.xyhm.StandIn.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;

import com.gj.xyhm.StandIn;
import com.gj.xyhm.activity.LoginActivity;
import com.gj.xyhm.bean.LoginBean;
import com.gj.xyhm.bean.ZuoYeBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.star.baselibrary.api.RecordApiService;
import com.star.baselibrary.api.RecordNetObserver;
import com.star.baselibrary.entity.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {
    /**
     * A new server is started for every test and stopped in tearDown, so no state carries over
     * between tests.
     */
    private ApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records what reaches the app's NetObserver. */
    private class Recorder<T extends BaseResponse> extends NetObserver<T> {
        /**
         * Holds responses or "code msg" strings in arrival order; tests read the first element.
         */
        final List<Object> results = new ArrayList<>();

        /**
         * Passing true makes the observer show a ProgressDialog while the request runs.
         */
        Recorder(boolean isShowLoading) {
            super(activity, isShowLoading);
        }

        @Override
        public void onSuccess(T response) {
            results.add(response);
        }

        @Override
        public void onError(int code, String msg) {
            results.add(code + " " + msg);
        }

        @Override
        public void disposable(Disposable d) {
        }
    }

    private String login() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("loginCode", "zhangsan");
        // The password is hashed with LoginActivity.md5 before it is sent.
        map.put("loginPass", LoginActivity.md5("123456"));
        map.put("userType", "1");
        map.put("type", "0");
        Recorder<BaseResponse<LoginBean>> login = new Recorder<>(false);
        AppApiService.getInstance().doLogin(map, login);
        // The request completes asynchronously, so this blocks until the recorder holds a result.
        await(() -> !login.results.isEmpty());
        // The cast assumes the first result is a success; an error string here would throw
        // ClassCastException.
        return ((BaseResponse<LoginBean>) login.results.get(0)).getData().getToken();
    }

    @Test
    public void myCenterWithTokenSucceedsWithLoading() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("token", login());
        Recorder<BaseResponse<ZuoYeBean>> detail = new Recorder<>(true);
        AppApiService.getInstance().testDetail(map, detail);
        // The loading dialog appears during the call, so the latest dialog right after it is that
        // loading dialog.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        await(() -> !detail.results.isEmpty());
        BaseResponse<ZuoYeBean> response = (BaseResponse<ZuoYeBean>) detail.results.get(0);
        assertEquals(200, response.getCode());
        assertNotNull(response.getData());
        // The loading dialog closes after the response, possibly later, so its dismissal is also
        // awaited.
        await(() -> !loading.isShowing());
    }

    @Test
    public void myCenterWithoutTokenGivesServerCodeAndMessage() throws Exception {
        Recorder<BaseResponse<ZuoYeBean>> detail = new Recorder<>(false);
        // An empty map sends no token, and the server answers code 500 with a message. onError
        // receives it as "500 message", and the same message is toasted.
        AppApiService.getInstance().testDetail(new HashMap<>(), detail);
        await(() -> !detail.results.isEmpty());
        assertEquals("500 登录已失效,请重新登录", detail.results.get(0));
        assertEquals("登录已失效,请重新登录", text(toasts().get(0)));
    }

    @Test
    public void recordApiServiceBuilds() {
        assertNotNull(RecordApiService.getInstance());
    }

    @Test
    public void recordObserverToastsOnlyItsThreeCodes() {
        List<String> errors = new ArrayList<>();
        RecordNetObserver<BaseResponse<Object>> observer = new RecordNetObserver<BaseResponse<Object>>(activity, false) {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                errors.add("success");
            }

            @Override
            public void onError(int code, String msg) {
                errors.add(msg);
            }

            @Override
            public void disposable(Disposable d) {
            }
        };
        // The same observer is subscribed five times. Observable.just delivers on the calling
        // thread, so every result is recorded before the assertions run without any waiting.
        for (int code : new int[]{500, 501, 502, 404, 200}) {
            // The TypeToken keeps the generic type, so Gson builds a BaseResponse<Object> from
            // each code and message.
            BaseResponse<Object> response = new Gson().fromJson("{\"code\":" + code + ",\"msg\":\"m" + code + "\"}",
                    new TypeToken<BaseResponse<Object>>() { }.getType());
            Observable.just(response).subscribe(observer);
        }
        assertEquals(3, toasts().size());
        assertEquals("m500", text(toasts().get(0)));
        assertEquals("m501", text(toasts().get(1)));
        assertEquals("m502", text(toasts().get(2)));
        // Only 200 reaches onSuccess. Codes 500, 501 and 502 are toasted, 404 produces neither a
        // toast nor a callback, and onError is never called.
        assertEquals("[success]", errors.toString());
    }
}
