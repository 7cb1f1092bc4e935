/*
 * Thin adapter from the UserSource method names onto UserApi. Every method makes exactly one
 * UserApi call with the same arguments in the same order and returns its Observable untouched, so
 * nothing is cached, retried or stored here. Local state such as the logged-in profile lives in
 * UserLocalSource, and callers that log in, log out or fetch the profile must update it there
 * themselves.
 */
package com.syrelio.driver.data.user.remote;

import com.syrelio.driver.api.UserApi;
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

import javax.inject.Inject;

import rx.Observable;

/**
 * Driver calls to the server; each one passes its arguments on to UserApi unchanged.
 */
public class UserRemoteSource {

    private final UserApi mUserApi;

    @Inject
    public UserRemoteSource(UserApi userApi) {
        mUserApi = userApi;
    }

    /**
     * Maps to getDriverInfo; the result is not cached here, unlike UserLocalSource.getUserInfo.
     */
    public Observable<DriverEntity> getUserInfo() {
        return mUserApi.getDriverInfo();
    }

    /**
     * Only informs the server; the stored profile stays until UserLocalSource.reqLogout clears it.
     */
    public Observable<String> reqLogout(double lng, double lat, String location) {
        return mUserApi.logout(lng, lat, location);
    }

    /**
     * Calls requestCode, a different endpoint from sendCode, although both take just a phone.
     */
    public Observable<String> reqVerifyCode(String phone) {
        return mUserApi.requestCode(phone);
    }

    /**
     * Maps to getWorkInfo.
     */
    public Observable<HomeEntity> reqWorkInfo() {
        return mUserApi.getWorkInfo();
    }

    /**
     * Maps to uploadError.
     */
    public Observable<String> uploadErrorMsg(String msg, String path) {
        return mUserApi.uploadError(msg, path);
    }

    public Observable<String> addFeedback(String feedback, String userAccount) {
        return mUserApi.addFeedback(feedback, userAccount);
    }

    public Observable<List<FeedBackEntity>> getFeedbacks(int page) {
        return mUserApi.getFeedbacks(page);
    }

    /**
     * Maps to updateMessage with the status unchanged.
     */
    public Observable<UpdateMsg> updateMsg(String uuid, int status) {
        return mUserApi.updateMessage(uuid, status);
    }

    /**
     * Maps to assess.
     */
    public Observable<AssessmentEntity> reqAssessment(String orderUuid, String remark) {
        return mUserApi.assess(orderUuid, remark);
    }

    /**
     * Cancel and complaint reasons come from two separate endpoints.
     */
    public Observable<List<CancelReasonEntity>> reqCancelMsg() {
        return mUserApi.getCancelReasons();
    }

    public Observable<List<ComplainEntity>> reqComplainMsg() {
        return mUserApi.getComplainReasons();
    }

    /**
     * Maps to deleteAllMessages; deleteMsg removes a single one by uuid through deleteMessage.
     */
    public Observable<String> deleteAll() {
        return mUserApi.deleteAllMessages();
    }

    public Observable<String> deleteMsg(String uuid) {
        return mUserApi.deleteMessage(uuid);
    }

    /**
     * Maps to getMessages with page and appType in the same order.
     */
    public Observable<List<MessageEntity>> getMsgList(int page, int appType) {
        return mUserApi.getMessages(page, appType);
    }

    /**
     * Calls validateCode, which takes an extra type, while verifyCode below calls a separate
     * verifyCode endpoint without one.
     */
    public Observable<String> validate(String phone, String verifyCode, int type) {
        return mUserApi.validateCode(phone, verifyCode, type);
    }

    public Observable<String> verifyCode(String phone, String code) {
        return mUserApi.verifyCode(phone, code);
    }

    /**
     * Only emits the profile; nothing here saves the token or the profile, which goes through
     * UserLocalSource.setUserInfo.
     */
    public Observable<DriverEntity> reqLogin(String phone, String password) {
        return mUserApi.login(phone, password);
    }

    public Observable<List<ProblemEntity>> getProblems() {
        return mUserApi.getProblems();
    }

    public Observable<List<CommentEntity>> getYesterdayEvaluates(int page) {
        return mUserApi.getYesterdayEvaluates(page);
    }

    public Observable<EvaluateEntity> getEvaluates() {
        return mUserApi.getEvaluates();
    }

    /**
     * The logged-in change goes to modifyPassword, new password first.
     */
    public Observable<String> resetPw(String newPassword, String oldPassword) {
        return mUserApi.modifyPassword(newPassword, oldPassword);
    }

    /**
     * The forgotten-password path goes to resetPassword, a different endpoint from resetPw.
     */
    public Observable<String> resetPwd(String mobile, String code, String idCard, String password, String appKey) {
        return mUserApi.resetPassword(mobile, code, idCard, password, appKey);
    }

    public Observable<String> withdrawal(String accountId, String password, int verifyType, String verifyCode,
                                         String amount) {
        // Maps to withdrawal with the amount still as text.
        return mUserApi.withdrawal(accountId, password, verifyType, verifyCode, amount);
    }

    public Observable<WithdrawalDetailsEntity> getWithdrawalInfo(String cashUuid) {
        // Maps to getWithdrawalDetail.
        return mUserApi.getWithdrawalDetail(cashUuid);
    }

    public Observable<BillEntity> reqBills(int page, int type, String startDate, String endDate, String driverType) {
        // Maps to getBills with all five arguments in order.
        return mUserApi.getBills(page, type, startDate, endDate, driverType);
    }

    public Observable<List<WithdrawaleRecordEntity>> widthdrawalRecord(int page) {
        // Maps to getWithdrawals, which pages through the withdrawal records.
        return mUserApi.getWithdrawals(page);
    }

    public Observable<FaceVerifyEntity> faceVerify(String scene, String account) {
        // Maps to faceVerify with scene and account unchanged.
        return mUserApi.faceVerify(scene, account);
    }

    public Observable<String> faceInformResult(String account, int result) {
        // Maps to faceResult, account first, then the int result.
        return mUserApi.faceResult(account, result);
    }

    public Observable<String> sendCode(String phone) {
        // Calls sendCode, separate from requestCode used by reqVerifyCode.
        return mUserApi.sendCode(phone);
    }

    /**
     * Nothing is cached on this side, so there is nothing to refresh.
     */
    public void refreshUserInfo() {
    }
}
