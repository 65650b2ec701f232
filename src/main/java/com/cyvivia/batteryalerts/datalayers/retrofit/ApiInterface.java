/*
 * Retrofit service with one GET on /app/getAds that sends the given key as the appKey query
 * parameter and returns a call for an AdDataResponse.
 */
package com.cyvivia.batteryalerts.datalayers.retrofit;

import com.common.module.model.AdDataResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

public interface ApiInterface {

    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String key);
}
