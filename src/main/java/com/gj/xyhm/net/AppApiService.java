/*
 * Singleton service that turns caller parameter maps into calls on the Retrofit-built Api and
 * subscribes the given NetObserver. Each request method passes its map through putParams, composes
 * NewThreadScheduler, then subscribes.
 */
package com.gj.xyhm.net;

import com.gj.xyhm.bean.LoginBean;
import com.gj.xyhm.bean.ZuoYeBean;
import com.gj.xyhm.util.rsa.RSAUtils;
import com.google.gson.Gson;
import com.star.baselibrary.entity.BaseResponse;
import com.star.baselibrary.net.api.BaseApiService;
import com.star.baselibrary.net.retrofit.RetrofitFactory;
import com.star.baselibrary.net.scheduler.NewThreadScheduler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求接口实现类
 * 服务单列
 *
 */

public class AppApiService extends BaseApiService {

    private AppApiService() {
    }

    /**
     * The holder class delays creating the instance until getInstance first loads it; JVM class
     * initialization makes that creation happen once.
     */
    private static class APIServiceHolder {
        private static final AppApiService INSTANCE = new AppApiService();
    }

    public static AppApiService getInstance() {
        return APIServiceHolder.INSTANCE;
    }

    /**
     * Merges the inherited public params with the caller's map (caller keys overwrite), serializes
     * with Gson, RSA-encrypts, URL-encodes, and returns only an "encrypt" entry; an encoding
     * failure leaves that value empty.
     */
    private Map<String, Object> setDetail(Map<String, Object> map) {
        Map<String, Object> params = getPublicParams();
        if (map != null) {
            params.putAll(map);
        }
        String toJson = new Gson().toJson(params);
        String encrypt = RSAUtils.encryptByPublicKeyNew(toJson);
        String rsaStr = "";
        try {
            rsaStr = URLEncoder.encode(encrypt, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, Object> encryptParams = new HashMap<>();
        encryptParams.put("encrypt", rsaStr);
        return encryptParams;
    }

    //获取Api
    private final Api api = RetrofitFactory.getInstance().create(Api.class);

    /**
     * Results reach o through the RxJava subscription; doLogin below follows the same pattern.
     */
    public void testDetail(Map<String, Object> map, NetObserver<BaseResponse<ZuoYeBean>> o) {
        api.testDetail(putParams(map)).compose(new NewThreadScheduler<>()).subscribe(o);
    }

    public void doLogin(Map<String, Object> map, NetObserver<BaseResponse<LoginBean>> o) {
        api.doLogin(putParams(map)).compose(new NewThreadScheduler<>()).subscribe(o);
    }
}
