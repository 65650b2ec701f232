package com.cyvivia.batteryalerts.datalayers.retrofit;

import com.common.module.model.AdDataResponse;

import q4.f_2;
import q4.t_2;

import retrofit2.Call;

public interface ApiInterface {

    /**
     * Server ad data, looked up by the key sent as appKey.
     */
    @f_2("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@t_2("appKey") String key);
}
