package com.star.baselibrary.net.api;

import java.util.HashMap;
import java.util.Map;

public class BaseApiService {

    /**
     * 每个请求都带的公共参数
     */
    protected Map<String, Object> getPublicParams() {
        return new HashMap<>();
    }

    /**
     * The public parameters with map's entries added; map may be null.
     */
    protected Map<String, Object> putParams(Map<String, Object> map) {
        Map<String, Object> params = getPublicParams();
        if (map != null) {
            params.putAll(map);
        }
        return params;
    }
}
