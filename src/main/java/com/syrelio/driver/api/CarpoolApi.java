/*
 * Declares the Retrofit calls for the carpool queue: read its status, join it with a position,
 * leave it, and fetch one carpool order. Each call returns a cold Rx Observable, so nothing is
 * sent until it is subscribed.
 */
package com.syrelio.driver.api;

import com.syrelio.driver.data.entity.OrderEntity;
import com.syrelio.driver.data.entity.QueueEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The carpool queue and its orders.
 */
public interface CarpoolApi {

    @GET("carpool/queue/status")
    Observable<QueueEntity> reqQueueStatus();

    /**
     * location is the driver's location report as JSON (the queue screen sends it empty).
     */
    @FormUrlEncoded
    @POST("carpool/queue/join")
    Observable<String> reqOnQueue(@Field("lng") double lng, @Field("lat") double lat, @Field("location") String location);

    @POST("carpool/queue/quit")
    Observable<String> reqOffQueue();

    /**
     * orderUuid goes in the query string, and a null value is left out.
     */
    @GET("carpool/order/detail")
    Observable<OrderEntity> reqDetailOrder(@Query("orderUuid") String orderUuid);
}
