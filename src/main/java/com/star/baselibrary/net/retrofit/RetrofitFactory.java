/*
 * One Retrofit for the whole app. It uses the base address from Constants, parses bodies with
 * Gson, and lets service methods return RxJava2 types such as Observable.
 */
package com.star.baselibrary.net.retrofit;

import com.gj.xyhm.net.Constants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    private final Retrofit retrofit;

    private RetrofitFactory() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.Base_URL)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Holder is initialised on the first getInstance, and class initialisation makes the
     * construction happen once even across threads.
     */
    private static class Holder {
        private static final RetrofitFactory INSTANCE = new RetrofitFactory();
    }

    public static RetrofitFactory getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Each call builds a new service proxy, but every proxy shares this one Retrofit and its
     * OkHttpClient.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
