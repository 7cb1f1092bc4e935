/*
 * Declares the Retrofit calls for the driver's order life cycle: listing and grabbing orders, the
 * trip steps from depart through arrive, pick-up and get-on, fare updates and confirmation,
 * cancelling, payment and complaints. Calls with a {path} segment let one method serve every
 * service type, while the order/ calls stay fixed. Each returns an Observable that sends its
 * request only when subscribed, and form calls encode their fields as
 * application/x-www-form-urlencoded.
 */
package com.syrelio.driver.api;

import com.syrelio.driver.data.entity.CanGrapOrdersEntity;
import com.syrelio.driver.data.entity.CancelDesEntity;
import com.syrelio.driver.data.entity.ComplainResultEntity;
import com.syrelio.driver.data.entity.InvitationEntity;
import com.syrelio.driver.data.entity.OrderCostEntity;
import com.syrelio.driver.data.entity.OrderEntity;
import com.syrelio.driver.data.entity.OrderHomeStatusEntity;
import com.syrelio.driver.data.entity.OrderSummaryEntity;
import com.syrelio.driver.data.entity.WaitFare;
import com.syrelio.driver.data.entity.WxpayInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Order calls. A {path} segment is the order kind of the configured service type: "order" (taxi),
 * "specialOrder" or "ExpressOrder".
 */
public interface OrderApi {

    /**
     * Returns order summaries and takes no request parameters.
     */
    @GET("order/appointment/list")
    Observable<List<OrderSummaryEntity>> getAppointmentList();

    /**
     * city goes in the query string, and a null city is left out of the URL.
     */
    @GET("order/pool")
    Observable<List<OrderSummaryEntity>> getOrderPool(@Query("city") String city);

    /**
     * Retrofit puts path into the URL, so "specialOrder" gives GET specialOrder/home/status under
     * the base address.
     */
    @GET("{path}/home/status")
    Observable<OrderHomeStatusEntity> reqHomeStatus(@Path("path") String path);

    /**
     * A GET that sends only the order uuid; the grab itself goes through reqGrab with the service
     * path.
     */
    @GET("order/grab/check")
    Observable<CanGrapOrdersEntity> canGrapOrders(@Query("orderUuid") String orderUuid);

    @FormUrlEncoded
    @POST("{path}/grab")
    Observable<OrderEntity> reqGrab(@Path("path") String path, @Field("orderUuid") String orderUuid);

    @GET("{path}/detail")
    Observable<OrderEntity> reqOrderDetail(@Path("path") String path, @Query("orderUuid") String orderUuid);

    /**
     * appliedType and orderUuid go as form fields, and path picks the service, so a taxi order
     * posts to order/depart.
     */
    @FormUrlEncoded
    @POST("{path}/depart")
    Observable<String> reqDepart(@Path("path") String path, @Field("appliedType") String appliedType,
                                 @Field("orderUuid") String orderUuid);

    /**
     * The primitive distance and speeds are always sent in decimal form, so 12.5 goes as "12.5".
     * gpsCapturedList travels as one text field, and null text fields are left out.
     */
    @FormUrlEncoded
    @POST("{path}/arrive")
    Observable<String> reqArrive(@Path("path") String path, @Field("orderUuid") String orderUuid,
                                 @Field("distance") double distance, @Field("startAddress") String startAddress,
                                 @Field("startCityCode") String startCityCode, @Field("startAdCode") String startAdCode,
                                 @Field("averageSpeed") double averageSpeed, @Field("maxSpeed") double maxSpeed,
                                 @Field("gpsCapturedList") String gpsCapturedList);

    /**
     * mileage is always sent, while getOnTime travels as text rather than as a number.
     */
    @FormUrlEncoded
    @POST("{path}/geton")
    Observable<String> reqGetOn(@Path("path") String path, @Field("orderUuid") String orderUuid,
                                @Field("mileage") double mileage, @Field("getOnTime") String getOnTime);

    /**
     * A fixed order/ path, so these calls do not change with the service type.
     */
    @GET("order/cancel/description")
    Observable<CancelDesEntity> cancelDescription(@Query("orderUuid") String orderUuid);

    /**
     * reason and type are plain text fields, and a null one is left out of the form.
     */
    @FormUrlEncoded
    @POST("order/cancel")
    Observable<String> reqCancelOrder(@Field("orderUuid") String orderUuid, @Field("reason") String reason,
                                      @Field("type") String type);

    /**
     * A GET with the order uuid in the query; the reply is parsed into WaitFare.
     */
    @GET("order/fare/wait")
    Observable<WaitFare> waitFare(@Query("orderUuid") String orderUuid);

    @FormUrlEncoded
    @POST("order/fare/rush")
    Observable<String> rushFare(@Field("orderUuid") String orderUuid);

    /**
     * Returns the same OrderCostEntity shape as orderFare and getRealtimeFare, but from its own
     * endpoint.
     */
    @GET("order/fare/items")
    Observable<OrderCostEntity> reqFareItems(@Query("orderUuid") String orderUuid);

    /**
     * A null waitTime is left out of the form.
     */
    @FormUrlEncoded
    @POST("{path}/fare/update")
    Observable<String> reqUpdateFare(@Path("path") String path, @Field("orderUuid") String orderUuid,
                                     @Field("mileage") double mileage, @Field("waitTime") Double waitTime);

    /**
     * Null values are left out of the form.
     */
    @FormUrlEncoded
    @POST("order/fare/confirm")
    Observable<String> confirmFare(@Field("orderUuid") String orderUuid, @Field("serviceTime") Integer serviceTime,
                                   @Field("serviceMileage") Integer serviceMileage,
                                   @Field("serviceWaitMileage") Integer serviceWaitMileage,
                                   @Field("remark") String remark);

    /**
     * orderFare and getRealtimeFare both return OrderCostEntity, each from a separate endpoint.
     */
    @GET("order/fare")
    Observable<OrderCostEntity> orderFare(@Query("orderUuid") String orderUuid);

    @GET("order/fare/realtime")
    Observable<OrderCostEntity> getRealtimeFare(@Query("orderUuid") String orderUuid);

    /**
     * The order detail screen sends its location report JSON as passengerNickName.
     */
    @FormUrlEncoded
    @POST("{path}/pickup")
    Observable<String> reqPickUpPas(@Path("path") String path, @Field("orderUuid") String orderUuid,
                                    @Field("passengerNickName") String passengerNickName);

    /**
     * The balance and Alipay payments post only the order uuid.
     */
    @FormUrlEncoded
    @POST("order/pay/balance")
    Observable<String> payByBalance(@Field("orderUuid") String orderUuid);

    /**
     * ip is sent as given, and the reply is parsed into WxpayInfo rather than text.
     */
    @FormUrlEncoded
    @POST("order/pay/wx")
    Observable<WxpayInfo> payByWechat(@Field("orderUuid") String orderUuid, @Field("ip") String ip);

    @FormUrlEncoded
    @POST("order/pay/ali")
    Observable<String> payByAlipay(@Field("orderUuid") String orderUuid);

    /**
     * The order detail screen sends its location report JSON as payWayId.
     */
    @FormUrlEncoded
    @POST("order/pay/cash")
    Observable<String> receiveCash(@Field("orderUuid") String orderUuid, @Field("payWayId") String payWayId);

    @FormUrlEncoded
    @POST("order/complain")
    Observable<String> reqComplainOrder(@Field("orderUuid") String orderUuid,
                                        @Field("complaintType") String complaintType,
                                        @Field("complaintContent") String complaintContent);

    @GET("order/complain/status")
    Observable<ComplainResultEntity> isComplain(@Query("orderUuid") String orderUuid);

    @GET("order/invitation")
    Observable<InvitationEntity> isInvitation(@Query("orderUuid") String orderUuid);

    /**
     * page goes to the query as a number, so page 2 of express orders is GET ExpressOrder/list
     * with page=2.
     */
    @GET("{path}/list")
    Observable<List<OrderSummaryEntity>> reqOrderList(@Path("path") String path, @Query("page") int page);
}
