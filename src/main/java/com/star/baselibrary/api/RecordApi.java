/*
 * Retrofit interface that RecordApiService turns into a proxy; it declares no endpoints.
 */
package com.star.baselibrary.api;

public interface RecordApi {

}
