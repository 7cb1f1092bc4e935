/*
 * Declares the Retrofit calls for server variables, system switches, the govern settings, two
 * payment follow-ups keyed by order, and the private number lookup. Every call returns an
 * Observable that sends its request only when subscribed.
 */
package com.syrelio.driver.api;

import com.syrelio.driver.data.entity.ConfigEntity;
import com.syrelio.driver.data.entity.GovernEntity;
import com.syrelio.driver.data.entity.SwitchEntity;
import com.syrelio.driver.data.entity.privateNumberEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * App configuration, payment follow-ups and the private number service.
 */
public interface ConfigApi {

    @GET("config/variables")
    Observable<List<ConfigEntity>> variable();

    /**
     * version is sent as a query value, so 3 becomes version=3 in the URL.
     */
    @GET("config/switches")
    Observable<SwitchEntity> getSwitches(@Query("version") int version);

    @GET("config/govern")
    Observable<GovernEntity> getGovern();

    /**
     * Both payment follow-ups send only the order's uuid as a form field.
     */
    @FormUrlEncoded
    @POST("pay/callback")
    Observable<String> payCallback(@Field("orderUuid") String orderUuid);

    @FormUrlEncoded
    @POST("pay/cache/remove")
    Observable<String> removePayCache(@Field("orderUuid") String orderUuid);

    /**
     * mobile is the passenger's real phone.
     */
    @FormUrlEncoded
    @POST("order/privateNumber")
    Observable<privateNumberEntity> getPrivateNumber(@Field("orderUuid") String orderUuid,
                                                     @Field("mobile") String mobile);
}
