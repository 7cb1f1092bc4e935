/*
 * Singleton that joins the local and remote user sources with settings stored directly in SP.
 * reqLogin saves the driver type and the driver entity locally, and on a full login also the
 * token, screen and volume settings; reqLogout resets them through logout once the server replies.
 * getUserInfo serves the locally held driver when there is one and falls back to the network,
 * saving what arrives. The class also keeps screen-light and speech-volume settings, per-order
 * mileage and the last known location in SP.
 */
package com.syrelio.driver.data.user;

import com.amap.api.maps.model.LatLng;
import com.qianxx.network.RetrofitRequestTool;
import com.qianxx.utils.SP;
import com.syrelio.driver.config.LoginStatus;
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
import com.syrelio.driver.data.entity.Mileage;
import com.syrelio.driver.data.entity.ProblemEntity;
import com.syrelio.driver.data.entity.UpdateMsg;
import com.syrelio.driver.data.entity.WithdrawalDetailsEntity;
import com.syrelio.driver.data.entity.WithdrawaleRecordEntity;
import com.syrelio.driver.data.user.local.UserLocalSource;
import com.syrelio.driver.data.user.remote.UserRemoteSource;
import com.syrelio.driver.module.vo.AddressVO;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class UserRepository implements UserSource {

    private final UserLocalSource mLocalSource;
    private final UserRemoteSource mRemoteSource;

    private final SP mSP;

    /**
     * SP key for the saved login account; getAccount returns an empty string when nothing is
     * stored.
     */
    private final static String LOGIN_ACCOUNT = "login_account";
    private static final String  SCREEN_LIGHT = "screen_light";

    private static final String VOLUME_TYPE = "volume_type"; //true = 静止 false = 系统音量

    private static final String IMMOBILIZATION_VOLUME_SIZE = "immobilization_volume_size"; //静止音量值

    private static final String SYSTEM_VOLUME_SIZE = "system_volume_size"; //系统音量值


    @Inject
    public UserRepository(
            UserLocalSource localSource,
            UserRemoteSource remoteSource,
            SP sp) {
        mLocalSource = localSource;
        mRemoteSource = remoteSource;
        mSP = sp;
    }

    @Override
    public boolean isLogin() {
        return mLocalSource.isLogin();
    }

    @Override
    public void setTempDriverEntity(DriverEntity entity) {
        mLocalSource.setTempDriverEntity(entity);
    }

    @Override
    public void setUserInfo(DriverEntity entity) {
        mLocalSource.setUserInfo(entity);
    }

    @Override
    public DriverEntity getTempDriverEntity() {
        return mLocalSource.getTempDriverEntity();
    }

    @Override
    public Observable<DriverEntity> getUserInfo() {
        // When not logged in, the Observable completes at once with no item and no network
        // request.
        if(!isLogin()) {
            return Observable.empty();
        }
        // concat subscribes to remote only after local completes, and takeFirst unsubscribes at
        // the first non-null entity, so a locally held driver skips the network entirely.
        Observable<DriverEntity> local = mLocalSource.getUserInfo();
        Observable<DriverEntity> remote = mRemoteSource.getUserInfo();
        // Each remote entity goes through the action built from mLocalSource before it reaches
        // takeFirst.
        remote = remote.doOnNext(SaveUserInfoAction.create(mLocalSource));
        Observable<DriverEntity> ret = Observable.concat(local, remote);
        // If neither source emits a non-null entity, the stream completes empty rather than with
        // an error.
        ret = ret.takeFirst(entity -> entity != null);
        return ret;
    }


    @Override
    public String getLocalDriverUuid() {
        return mLocalSource.getLocalDriverUuid();
    }
    
    @Override
    public Observable<String> reqLogout(double lng, double lat, String location) {
        // Local cleanup runs only when the server emits a result; an error or an empty completion
        // leaves the token and settings in place.
        return mRemoteSource.reqLogout(lng, lat, location)
                            .doOnNext(s -> logout());
    }

    @Override
    public Observable<String> reqVerifyCode(String phoneNum) {
        return mRemoteSource.reqVerifyCode(phoneNum);
    }

    @Override
    public Observable<HomeEntity> reqWorkInfo() {
        return mRemoteSource.reqWorkInfo();
    }

    @Override
    public Observable<String> uploadErrorMsg(String msg, String path) {
        return mRemoteSource.uploadErrorMsg(msg, path);
    }

    @Override
    public Observable<String> addFeedback(String feedback, String userAccount) {
        return mRemoteSource.addFeedback(feedback, userAccount);
    }

    @Override
    public Observable<List<FeedBackEntity>> getFeedbacks(int page) {
        return mRemoteSource.getFeedbacks(page);
    }

    @Override
    public Observable<UpdateMsg> updateMsg(String uuid, int status) {
        return mRemoteSource.updateMsg(uuid, status);
    }

    @Override
    public void saveProvince(String province) {
        mLocalSource.saveProvince(province);
    }

    @Override
    public void saveCity(String cityName) {
        mLocalSource.saveCity(cityName);
    }

    @Override
    public String getProvince() {
        return mLocalSource.getProvince();
    }

    @Override
    public String getCity() {
        return mLocalSource.getCity();
    }

    @Override
    public int getCarLevelType() {
        return mLocalSource.getCarLevelType();
    }

    @Override
    public Observable<AssessmentEntity> reqAssessment(String uuid, String driverEvaluatedRemark) {
        return mRemoteSource.reqAssessment(uuid, driverEvaluatedRemark);
    }

    @Override
    public Observable<List<CancelReasonEntity>> reqCancelMsg() {
        return mRemoteSource.reqCancelMsg();
    }

    @Override
    public void setNetworkStatus(boolean status) {
        mLocalSource.setNetworkStatus(status);
    }

    @Override
    public Observable<List<ComplainEntity>> reqComplainMsg() {
        return mRemoteSource.reqComplainMsg();
    }

    @Override
    public Observable<String> deleteAll() {
        return mRemoteSource.deleteAll();
    }

    @Override
    public Observable<String> deleteMsg(String uuid) {
        return mRemoteSource.deleteMsg(uuid);
    }

    @Override
    public Observable<List<MessageEntity>> getMsgList(int page,int appType) {
        return mRemoteSource.getMsgList(page,appType);
    }

    @Override
    public Observable<String> validate(String phone, String verifyCode, int type) {
        return mRemoteSource.validate(phone, verifyCode, type);
    }

    @Override
    public Observable<String> verifyCode(String phone, String code) {
        return mRemoteSource.verifyCode(phone, code);
    }

    @Override
    public Observable<DriverEntity> reqLogin(String phone, String password) {
        return mRemoteSource.reqLogin(phone, password)
                .doOnNext(driverEntity -> {
                        // The driver type is saved on every successful login, whether first-time
                        // or not.
                        mLocalSource.saveDriverType(driverEntity.type);

                        // A first-time login keeps the entity only as the temporary driver, with
                        // no token and no settings changes; any other value counts as a full
                        // login.
                        if(driverEntity.isFirst.equals(LoginStatus.IS_FIRST)) {
                            mLocalSource.setTempDriverEntity(driverEntity);
                        } else {
                            mLocalSource.setUserInfo(driverEntity);

                            saveToken(driverEntity.token);
                            // A full login turns the screen light on and sets the fixed-volume
                            // level to 100, but leaves VOLUME_TYPE as it was.
                            setScreenStatue(true);
                            //设置播报音量
                            setImmobilizationVolumeSize(100);
                        }
                    }
                );
    }

    @Override
    public Observable<List<ProblemEntity>> getProblems() {
        return mRemoteSource.getProblems();
    }

    @Override
    public Observable<List<CommentEntity>> getYesterdayEvaluates(int page) {
        return mRemoteSource.getYesterdayEvaluates(page);
    }

    @Override
    public Observable<EvaluateEntity> getEvaluates() {
        return mRemoteSource.getEvaluates();
    }

    @Override
    public Observable<String> resetPw(String newPassword, String oldPassword) {
        return mRemoteSource.resetPw(newPassword,oldPassword);
    }

    @Override
    public Observable<String> resetPwd(String mobile,String code, String idCard, String password,String appKey) {
        return mRemoteSource.resetPwd(mobile,code, idCard, password,appKey);
    }

    @Override
    public Observable<String> withdrawal(String id, String password, int verifyType, String verifyCode, String price) {
        return mRemoteSource.withdrawal(id, password, verifyType, verifyCode, price);
    }

    @Override
    public Observable<WithdrawalDetailsEntity> getWithdrawalInfo(String id) {
        return mRemoteSource.getWithdrawalInfo(id);
    }

    @Override
    public Observable<BillEntity> reqBills(int page, int type, String startDate, String endDate, String driverType) {
        return mRemoteSource.reqBills(page, type, startDate, endDate, driverType);
    }

    @Override
    public Observable<List<WithdrawaleRecordEntity>> widthdrawalRecord(int page) {
        return mRemoteSource.widthdrawalRecord(page);
    }

    @Override
    public Observable<FaceVerifyEntity> faceVerify(String scene, String account) {
        return mRemoteSource.faceVerify(scene, account);
    }

    @Override
    public Observable<String> faceInformResult(String account, int result) {
        return mRemoteSource.faceInformResult(account, result);
    }

    @Override
    public List<AddressVO> getHistoryAddress() {
        return mLocalSource.getHistoryAddress();
    }

    @Override
    public void setHistoryAddress(AddressVO entity) {
        mLocalSource.setHistoryAddress(entity);
    }

    @Override
    public Observable<String> sendCode(String phone) {
        return mRemoteSource.sendCode(phone);
    }

    @Override
    public int getDriverType() {
        return mLocalSource.getDriverType();
    }

    public void saveAccount(String account){
        mSP.putString(LOGIN_ACCOUNT,account);
    }

    public String getAccount(){
        return mSP.getString(LOGIN_ACCOUNT,"");
    }

    @Override
    public void refreshUserInfo() {
        // The remote source is refreshed before the local one.
        mRemoteSource.refreshUserInfo();
        mLocalSource.refreshUserInfo();
    }

    private void saveToken(String token) {
        // Token storage is delegated to RetrofitRequestTool and uses this repository's SP.
        RetrofitRequestTool.saveToken(mSP, token);
    }

    /**
     * Resets login state: the local source logs out with zero coordinates and a null location, the
     * token is overwritten with an empty string, the screen light is turned off, the system volume
     * mode is selected and the fixed level is set to 0. The account, mileage, location and system
     * volume size are kept.
     */
    public void logout() {
        mLocalSource.reqLogout(0,0,null);
        saveToken("");
        setScreenStatue(false);
        setVolumeType(false);
        setImmobilizationVolumeSize(0);
    }


    public void setScreenStatue(boolean status){
        mSP.put(SCREEN_LIGHT, status);
    }

    public boolean getScreenStatue(){
        return mSP.getBoolean(SCREEN_LIGHT);
    }

    public int getImmobilizationVolumeSize() {
        return mSP.getInt(IMMOBILIZATION_VOLUME_SIZE);
    }

    public void setImmobilizationVolumeSize(int size) {
        mSP.put(IMMOBILIZATION_VOLUME_SIZE, size);
    }

    public void setSystemVolumeSize(int size) {
        mSP.put(SYSTEM_VOLUME_SIZE, size);
    }

    public int getSystemVolumeSize() {
        return mSP.getInt(SYSTEM_VOLUME_SIZE);
    }

    public boolean isImmobilizationVolum() {
        return mSP.getBoolean(VOLUME_TYPE);
    }

    public void setVolumeType(boolean status){
        mSP.put(VOLUME_TYPE, status);
    }

    /**
     * The order uuid itself is the SP key, so getMileage and cleanMileage must be given the same
     * id, and the entry shares SP's key space with the named keys above.
     */
    public void saveMileage(Mileage mileage) {
        mSP.put(mileage.getOrderUuid(), mileage);
    }

    public int getXFVolumeSize() {
        // The fixed level is used when VOLUME_TYPE is true, otherwise the system level; after
        // logout this reads SYSTEM_VOLUME_SIZE.
        if (isImmobilizationVolum()) {
            return getImmobilizationVolumeSize();
        } else {
            return getSystemVolumeSize();
        }

    }

    public void cleanMileage(String orderId) {
        mSP.remove(orderId);
    }

    public Mileage getMileage(String orderId) {
        return mSP.getObject(orderId, Mileage.class);
    }

    public void saveLatLng(LatLng latLng) {
        // Null and any latitude or longitude at or below 0 are ignored, so only strictly positive
        // coordinates are stored, as strings.
        if (latLng == null || latLng.latitude <= 0 || latLng.longitude <= 0) {
            return;
        }
        mSP.putString("lat", String.valueOf(latLng.latitude));
        mSP.putString("lng", String.valueOf(latLng.longitude));
    }

    public LatLng getLatLng() {
        // Missing keys default to "0", which parses to 0 and makes this return null; after saving
        // 31.2 and 121.5, it returns LatLng(31.2, 121.5).
        double lat = getDoubleValue(mSP.getString("lat", "0"));
        double lng = getDoubleValue(mSP.getString("lng", "0"));
        if (lat <= 0 || lng <= 0) {
            return null;
        }


        return new LatLng(lat, lng);
    }

    private double getDoubleValue(String value) {
        // Any parse failure, including null or non-numeric text, becomes 0, which getLatLng treats
        // as no location.
        try {
            return Double.valueOf(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
