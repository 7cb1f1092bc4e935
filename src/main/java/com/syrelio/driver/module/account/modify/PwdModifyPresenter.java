/*
 * Sends password resets and logouts through UserRepository and reports the results to the view.
 * Each request runs through RxUtil.applySchedulers, shows the loading view on subscribe, and hides
 * it after it ends, on success or failure. A successful reset asks the view for a relogin. The
 * static reqLogout takes its dependencies as arguments and builds the logout request from the last
 * map location.
 */
package com.syrelio.driver.module.account.modify;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.qianxx.network.RequestError;
import com.qianxx.utils.RxUtil;
import com.qianxx.utils.encode.RandomUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.amap.AMapManager;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.socket.message.UploadLocationMessage;
import com.syrelio.driver.socket.message.base.MessageType;

import javax.inject.Inject;

import rx.Observable;

/**
 * Description:修改密码逻辑
 */

public class PwdModifyPresenter extends BasePresenter implements PwdModifyContract.Presenter {

    private final PwdModifyContract.View view;
    private final UserRepository userRepository;
    private final AMapManager aMapManager;

    @Inject public PwdModifyPresenter(PwdModifyContract.View view, UserRepository userRepository, AMapManager aMapManager) {
        this.view = view;
        this.userRepository = userRepository;
        this.aMapManager = aMapManager;
    }

    @Override
    public void resetPassword(String newPw, String oldPw){
        // Both passwords go through RandomUtil.encrypt before the repository call.
        userRepository.resetPw(RandomUtil.encrypt(newPw), RandomUtil.encrypt(oldPw))
                .compose(RxUtil.applySchedulers())
                .doOnSubscribe(() -> view.showLoadingView(true))
                .doAfterTerminate(view::hideLoadingView)
                .subscribe(result -> {
                    // The result value is not used, and any success leads to the relogin prompt.
                    view.onReloginRequired();
                }, throwable -> {
                    // handleError runs for every failure. Then, if the cause is a RequestError,
                    // its code and message are also passed to showError.
                    handleError(throwable, R.string.network_error, view, userRepository);

                    Throwable cause = throwable.getCause();
                    if (cause instanceof RequestError) {
                        RequestError error = (RequestError) cause;
                        view.showError(error.getErrCode(), error.getMessage());
                    }
                });
    }

    @Override
    public void logout() {
        reqLogout(view.getContext(), userRepository, aMapManager)
                .compose(RxUtil.applySchedulers())
                .doOnSubscribe(() -> view.showLoadingView(true))
                .doAfterTerminate(view::hideLoadingView)
                .subscribe(result -> {
                    view.onLogoutSuccess();
                }, throwable -> {
                    handleError(throwable, R.string.network_error, view, userRepository);
                });
    }

    /**
     * Logs out on the server with a going-off-duty location report; the settings screen logs out
     * through it too.
     */
    public static Observable<String> reqLogout(Context context, UserRepository userRepository, AMapManager aMapManager) {
        // getLastLocation() is called three times here and must return a location each time, and
        // its latitude and longitude are copied into a LatLng.
        LatLng lastLatLng = new LatLng(aMapManager.getLastLocation().getLatitude(), aMapManager.getLastLocation().getLongitude());
        UploadLocationMessage logoutMessage = new UploadLocationMessage();
        logoutMessage.setAppid(context.getString(R.string.yueyue_appkey));
        logoutMessage.setBizStatus(3);
        logoutMessage.setAreaCode(aMapManager.getLastLocation().getAdCode());
        logoutMessage.setLat(lastLatLng.latitude);
        logoutMessage.setLng(lastLatLng.longitude);
        logoutMessage.setPositionType("SJXB");
        logoutMessage.setDistance(0.0);
        logoutMessage.setCarLevelType(userRepository.getCarLevelType());
        logoutMessage.setClientUuid(userRepository.getLocalDriverUuid());
        logoutMessage.setDriverUuid(userRepository.getLocalDriverUuid());
        // The current time in milliseconds, as a string, serves as the location id.
        logoutMessage.setLocationUuid(System.currentTimeMillis() + "");
        logoutMessage.setType(MessageType.UPLOAD_LOCATION);
        // The message is serialized with fastjson and sent as a string together with the plain
        // coordinates, longitude before latitude.
        String locationJson = JSON.toJSONString(logoutMessage);

        return userRepository.reqLogout(lastLatLng.longitude, lastLatLng.latitude, locationJson);
    }
}
