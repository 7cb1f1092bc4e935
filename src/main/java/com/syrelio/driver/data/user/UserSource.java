/*
 * Single contract for driver data on the device and on the server. Its device methods match
 * UserLocalSource, which keeps the profile and settings in memory and SP, and its server calls
 * match UserRemoteSource, which forwards them to UserApi. Login, profile and logout span both
 * sides. A fetched or logged-in profile reaches the device only through setUserInfo, and logout
 * has a server call and a local clear.
 */
package com.syrelio.driver.data.user;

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
import com.syrelio.driver.module.vo.AddressVO;

import java.util.List;

import rx.Observable;

/**
 * Driver data: the logged-in profile and local settings, and the account, message, evaluation and
 * wallet calls to the server.
 */
public interface UserSource {

    /**
     * True while a driver profile is stored.
     */
    boolean isLogin();

    /**
     * Profile of a driver on a first login, kept until identity setup is done; null clears it.
     */
    void setTempDriverEntity(DriverEntity entity);

    /**
     * Replaces the stored profile. UserLocalSource writes it to memory and SP, null removes it,
     * and SaveUserInfoAction calls it for each profile an observable emits.
     */
    void setUserInfo(DriverEntity entity);

    /**
     * In UserLocalSource this returns what setTempDriverEntity last stored, or null once cleared.
     */
    DriverEntity getTempDriverEntity();

    /**
     * UserLocalSource emits the cached profile or completes empty, while UserRemoteSource fetches
     * a fresh one from the server.
     */
    Observable<DriverEntity> getUserInfo();

    /**
     * UserLocalSource returns null when no profile is stored.
     */
    String getLocalDriverUuid();

    /**
     * The presenters pass longitude first, then latitude, then the location report as JSON.
     */
    Observable<String> reqLogout(double lng, double lat, String location);

    Observable<String> reqVerifyCode(String phone);

    /**
     * 首页工作信息
     */
    Observable<HomeEntity> reqWorkInfo();

    /**
     * UserRemoteSource passes msg and path to the server unchanged.
     */
    Observable<String> uploadErrorMsg(String msg, String path);

    Observable<String> addFeedback(String feedback, String userAccount);

    Observable<List<FeedBackEntity>> getFeedbacks(int page);

    /**
     * Updates the status of a message (the message screen marks it read).
     */
    Observable<UpdateMsg> updateMsg(String uuid, int status);

    /**
     * Stored as plain strings; UserLocalSource's getters return an empty string until a value is
     * saved.
     */
    void saveProvince(String province);

    void saveCity(String cityName);

    String getProvince();

    String getCity();

    /**
     * UserLocalSource reads it from the stored profile, giving 0 when none is stored.
     */
    int getCarLevelType();

    /**
     * The driver's assessment of the passenger of an order.
     */
    Observable<AssessmentEntity> reqAssessment(String orderUuid, String remark);

    Observable<List<CancelReasonEntity>> reqCancelMsg();

    void setNetworkStatus(boolean status);

    Observable<List<ComplainEntity>> reqComplainMsg();

    /**
     * 删除全部消息
     */
    Observable<String> deleteAll();

    Observable<String> deleteMsg(String uuid);

    /**
     * The message screen passes 2 as the second argument.
     */
    Observable<List<MessageEntity>> getMsgList(int page, int appType);

    /**
     * type goes to the server together with the phone and code, unchecked here.
     */
    Observable<String> validate(String phone, String verifyCode, int type);

    /**
     * Checks an SMS code (both values encoded).
     */
    Observable<String> verifyCode(String phone, String code);

    /**
     * Logs in with the encoded phone and password.
     */
    Observable<DriverEntity> reqLogin(String phone, String password);

    Observable<List<ProblemEntity>> getProblems();

    Observable<List<CommentEntity>> getYesterdayEvaluates(int page);

    Observable<EvaluateEntity> getEvaluates();

    /**
     * Changes the password of the logged-in driver: new password first, then the old one
     * (both encrypted).
     */
    Observable<String> resetPw(String newPassword, String oldPassword);

    /**
     * Sets a new password after an SMS code check: phone, code, id card and password (all
     * encrypted), then the app key.
     */
    Observable<String> resetPwd(String mobile, String code, String idCard, String password, String appKey);

    /**
     * amount is text, not a number, and goes to the server with the account id, password, verify
     * type and code as given.
     */
    Observable<String> withdrawal(String accountId, String password, int verifyType, String verifyCode, String amount);

    Observable<WithdrawalDetailsEntity> getWithdrawalInfo(String cashUuid);

    /**
     * The dates and driverType are text while page and type are ints, all passed through
     * unchanged.
     */
    Observable<BillEntity> reqBills(int page, int type, String startDate, String endDate, String driverType);

    /**
     * Each row's cashUuid is the argument getWithdrawalInfo takes to load that withdrawal's
     * details.
     */
    Observable<List<WithdrawaleRecordEntity>> widthdrawalRecord(int page);

    /**
     * Asks for a face audit token. The presenters pass the scene ("LOGINS_FACE", "PASSWORD_FACE",
     * "DEPART_FACE") and the driver's account.
     */
    Observable<FaceVerifyEntity> faceVerify(String scene, String account);

    /**
     * Reports the outcome of a face audit for an account: 1 passed, 0 failed.
     */
    Observable<String> faceInformResult(String account, int result);

    /**
     * UserLocalSource returns it newest first and never null.
     */
    List<AddressVO> getHistoryAddress();

    /**
     * UserLocalSource prepends the address without removing or merging entries, so saving one
     * address twice stores it twice.
     */
    void setHistoryAddress(AddressVO entity);

    /**
     * Sends an SMS code to the encoded phone.
     */
    Observable<String> sendCode(String phone);

    /**
     * Written by UserLocalSource.saveDriverType, which has no counterpart in this interface.
     */
    int getDriverType();

    /**
     * UserLocalSource rereads both profiles from SP here; UserRemoteSource does nothing.
     */
    void refreshUserInfo();
}
