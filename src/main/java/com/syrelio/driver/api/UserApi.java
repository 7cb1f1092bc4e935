/*
 * Declares the Retrofit calls behind the driver's account and daily use: login and logout,
 * verification codes, password reset and change, face verification, evaluations, messages,
 * feedback, help, error upload and the wallet. Calls that change state post form fields, and reads
 * use query parameters. Each Observable sends its request only when subscribed. The callers encode
 * sensitive values before calling these methods; the interface itself does no encoding.
 */
package com.syrelio.driver.api;

import com.syrelio.driver.data.entity.AssessmentEntity;
import com.syrelio.driver.data.entity.BillEntity;
import com.syrelio.driver.data.entity.CancelReasonEntity;
import com.syrelio.driver.data.entity.CommentEntity;
import com.syrelio.driver.data.entity.ComplainEntity;
import com.syrelio.driver.data.entity.DriverEntity;
import com.syrelio.driver.data.entity.EvaluateEntity;
import com.syrelio.driver.data.entity.FaceVerifyEntity;
import com.syrelio.driver.data.entity.FeedBackEntity;
import com.syrelio.driver.data.entity.HomeEntity;
import com.syrelio.driver.data.entity.MessageEntity;
import com.syrelio.driver.data.entity.ProblemEntity;
import com.syrelio.driver.data.entity.UpdateMsg;
import com.syrelio.driver.data.entity.WithdrawalDetailsEntity;
import com.syrelio.driver.data.entity.WithdrawaleRecordEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Driver account, message, evaluation and wallet calls. Values the presenters encode with
 * RandomUtil are noted on each call.
 */
public interface UserApi {

    /**
     * mobile and password are RandomUtil-encoded.
     */
    @FormUrlEncoded
    @POST("driver/login")
    Observable<DriverEntity> login(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * location is the driver's last location report as JSON.
     */
    @FormUrlEncoded
    @POST("driver/logout")
    Observable<String> logout(@Field("lng") double lng, @Field("lat") double lat, @Field("location") String location);

    /**
     * Returns the same DriverEntity shape that login returns, and takes no parameters.
     */
    @GET("driver/info")
    Observable<DriverEntity> getDriverInfo();

    /**
     * Takes no parameters, and the reply is parsed into HomeEntity.
     */
    @GET("driver/work")
    Observable<HomeEntity> getWorkInfo();

    /**
     * requestCode and sendCode both post one mobile field, but only sendCode is noted as taking an
     * encoded value.
     */
    @FormUrlEncoded
    @POST("driver/code/request")
    Observable<String> requestCode(@Field("mobile") String mobile);

    /**
     * mobile is RandomUtil-encoded.
     */
    @FormUrlEncoded
    @POST("driver/code/send")
    Observable<String> sendCode(@Field("mobile") String mobile);

    /**
     * mobile and code are RandomUtil-encoded.
     */
    @FormUrlEncoded
    @POST("driver/code/verify")
    Observable<String> verifyCode(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * type is sent as a number in the form, so type 2 goes as type=2. Unlike verifyCode, no
     * encoding is noted for these values.
     */
    @FormUrlEncoded
    @POST("driver/code/validate")
    Observable<String> validateCode(@Field("mobile") String mobile, @Field("code") String code,
                                    @Field("type") int type);

    /**
     * mobile, code, idCard and password are RandomUtil-encrypted.
     */
    @FormUrlEncoded
    @POST("driver/password/reset")
    Observable<String> resetPassword(@Field("mobile") String mobile, @Field("code") String code,
                                     @Field("idCard") String idCard, @Field("password") String password,
                                     @Field("appKey") String appKey);

    /**
     * newPassword and oldPassword are RandomUtil-encrypted.
     */
    @FormUrlEncoded
    @POST("driver/password/modify")
    Observable<String> modifyPassword(@Field("newPassword") String newPassword,
                                      @Field("oldPassword") String oldPassword);

    /**
     * scene is LOGINS_FACE, PASSWORD_FACE or DEPART_FACE; account is the plain phone.
     */
    @FormUrlEncoded
    @POST("driver/face/verify")
    Observable<FaceVerifyEntity> faceVerify(@Field("scene") String scene, @Field("account") String account);

    /**
     * result is 1 when the audit passed, 0 when it failed.
     */
    @FormUrlEncoded
    @POST("driver/face/result")
    Observable<String> faceResult(@Field("account") String account, @Field("result") int result);

    /**
     * Takes no parameters and returns a single EvaluateEntity.
     */
    @GET("driver/evaluations")
    Observable<EvaluateEntity> getEvaluates();

    /**
     * page is the only parameter, and it goes in the query string.
     */
    @GET("driver/evaluations/yesterday")
    Observable<List<CommentEntity>> getYesterdayEvaluates(@Query("page") int page);

    /**
     * Posts orderUuid and remark, and parses the reply into AssessmentEntity.
     */
    @FormUrlEncoded
    @POST("order/assess")
    Observable<AssessmentEntity> assess(@Field("orderUuid") String orderUuid, @Field("remark") String remark);

    @GET("order/cancelReasons")
    Observable<List<CancelReasonEntity>> getCancelReasons();

    @GET("order/complainReasons")
    Observable<List<ComplainEntity>> getComplainReasons();

    /**
     * page and appType are ints and are always sent in the query, for example page=1 and
     * appType=2.
     */
    @GET("message/list")
    Observable<List<MessageEntity>> getMessages(@Query("page") int page, @Query("appType") int appType);

    /**
     * status is sent as a number, and the reply is parsed into UpdateMsg.
     */
    @FormUrlEncoded
    @POST("message/read")
    Observable<UpdateMsg> updateMessage(@Field("uuid") String uuid, @Field("status") int status);

    @FormUrlEncoded
    @POST("message/delete")
    Observable<String> deleteMessage(@Field("uuid") String uuid);

    /**
     * Takes no arguments, so it needs no form encoding.
     */
    @POST("message/deleteAll")
    Observable<String> deleteAllMessages();

    /**
     * content and account go as form fields, and a null one is left out.
     */
    @FormUrlEncoded
    @POST("feedback/add")
    Observable<String> addFeedback(@Field("content") String content, @Field("account") String account);

    @GET("feedback/list")
    Observable<List<FeedBackEntity>> getFeedbacks(@Query("page") int page);

    @GET("help/problems")
    Observable<List<ProblemEntity>> getProblems();

    /**
     * msg and path are form fields here, unlike the {path} segments in OrderApi, which fill the
     * URL.
     */
    @FormUrlEncoded
    @POST("app/error")
    Observable<String> uploadError(@Field("msg") String msg, @Field("path") String path);

    /**
     * accountId, password, verifyCode and amount are text, so amount keeps whatever format the
     * caller gives, such as "100.00". verifyType always goes as a number.
     */
    @FormUrlEncoded
    @POST("wallet/withdrawal")
    Observable<String> withdrawal(@Field("accountId") String accountId, @Field("password") String password,
                                  @Field("verifyType") int verifyType, @Field("verifyCode") String verifyCode,
                                  @Field("amount") String amount);

    /**
     * page goes in the query string, and each entry is parsed into a WithdrawaleRecordEntity.
     */
    @GET("wallet/withdrawal/list")
    Observable<List<WithdrawaleRecordEntity>> getWithdrawals(@Query("page") int page);

    /**
     * cashUuid picks one withdrawal and goes in the query string.
     */
    @GET("wallet/withdrawal/detail")
    Observable<WithdrawalDetailsEntity> getWithdrawalDetail(@Query("cashUuid") String cashUuid);

    /**
     * page and type are always sent. startDate, endDate and driverType are text, and a null one is
     * left out of the query.
     */
    @GET("wallet/bills")
    Observable<BillEntity> getBills(@Query("page") int page, @Query("type") int type,
                                    @Query("startDate") String startDate, @Query("endDate") String endDate,
                                    @Query("driverType") String driverType);
}
