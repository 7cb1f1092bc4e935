package com.syrelio.driver.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Duty status, going on and off duty, and the order-listening settings.
 */
public interface DutyApi {

    /**
     * The duty status as text; "2" means on duty.
     */
    @GET("duty/status")
    Observable<String> reqDutyStatus();

    /**
     * location is the driver's location report as JSON.
     */
    @FormUrlEncoded
    @POST("duty/on")
    Observable<String> reqOnDuty(@Field("lng") double lng, @Field("lat") double lat, @Field("location") String location);

    /**
     * location is the driver's location report as JSON.
     */
    @FormUrlEncoded
    @POST("duty/off")
    Observable<String> reqOffDuty(@Field("lng") double lng, @Field("lat") double lat, @Field("location") String location);

    /**
     * The appointment times are epoch milliseconds as text, or empty when not set.
     */
    @FormUrlEncoded
    @POST("duty/listener/save")
    Observable<String> reqSaveListenerSetting(@Field("remindType") int remindType,
                                              @Field("appointTimeStart") String appointTimeStart,
                                              @Field("appointTimeEnd") String appointTimeEnd);
}
