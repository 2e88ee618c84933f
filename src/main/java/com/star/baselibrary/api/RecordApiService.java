/*
 * Lazily created singleton that holds the Retrofit proxy for RecordApi, built once through the
 * shared RetrofitFactory.
 */
package com.star.baselibrary.api;

import com.star.baselibrary.net.api.BaseApiService;
import com.star.baselibrary.net.retrofit.RetrofitFactory;

public class RecordApiService extends BaseApiService {

    private final RecordApi api;

    public static RecordApiService getInstance() {
        return RecordApiService.APIServiceHolder.INSTANCE;
    }

    /**
     * Loading this holder class creates the instance once, on the first getInstance call.
     */
    private static class APIServiceHolder {
        private static final RecordApiService INSTANCE = new RecordApiService();
    }


    private RecordApiService() {
        api = RetrofitFactory.getInstance().create(RecordApi.class);
    }


}
