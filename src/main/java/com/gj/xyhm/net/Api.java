/*
 * Retrofit interface for two form-encoded POST calls; each sends the caller's map entries as form
 * fields and emits a BaseResponse-wrapped result as an RxJava Observable.
 */
package com.gj.xyhm.net;

import com.gj.xyhm.bean.LoginBean;
import com.gj.xyhm.bean.ZuoYeBean;
import com.star.baselibrary.entity.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {
    String api_one="http://api.service.example:81/";

    /**
     * Absolute URLs here override Retrofit's base URL.
     */
    @FormUrlEncoded
    @POST("http://api.service.example:81/jishi/app/platStudent/myCenter")
    Observable<BaseResponse<ZuoYeBean>> testDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("http://api.service.example:81/auth/portal/doLogin")
    Observable<BaseResponse<LoginBean>> doLogin(@FieldMap Map<String, Object> params);
}
