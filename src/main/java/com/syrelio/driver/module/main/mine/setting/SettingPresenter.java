package com.syrelio.driver.module.main.mine.setting;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.amap.AMapManager;
import com.syrelio.driver.data.config.ConfigRepository;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.socket.message.UploadLocationMessage;
import com.syrelio.driver.socket.message.base.MessageType;

import javax.inject.Inject;

/**
 * Settings: the keep-screen-on flag, logout and the about page's path.
 */
public class SettingPresenter extends BasePresenter implements SettingContract.Presenter {

    private final SettingContract.View view;
    private final UserRepository userRepository;
    private final ConfigRepository configRepository;
    private final AMapManager aMapManager;

    @Inject
    public SettingPresenter(SettingContract.View view, UserRepository userRepository,
                            ConfigRepository configRepository, AMapManager aMapManager) {
        this.view = view;
        this.userRepository = userRepository;
        this.configRepository = configRepository;
        this.aMapManager = aMapManager;
    }

    @Override
    public void setLightEnabled(boolean enabled) {
        userRepository.setScreenStatue(enabled);
    }

    @Override
    public boolean isLightEnabled() {
        return userRepository.getScreenStatue();
    }

    @Override
    public String getAboutPath() {
        return configRepository.getAbout();
    }

    /**
     * Logs out on the server with a going-off-duty location report built from the last known location,
     * as the password screen's logout does; the repository then clears the local login.
     */
    @Override
    public void logout() {
        LatLng lastLatLng = new LatLng(aMapManager.getLastLocation().getLatitude(), aMapManager.getLastLocation().getLongitude());
        UploadLocationMessage logoutMessage = new UploadLocationMessage();
        logoutMessage.setAppid(view.getContext().getString(R.string.yueyue_appkey));
        logoutMessage.setBizStatus(3);
        logoutMessage.setAreaCode(aMapManager.getLastLocation().getAdCode());
        logoutMessage.setLat(lastLatLng.latitude);
        logoutMessage.setLng(lastLatLng.longitude);
        logoutMessage.setPositionType("SJXB");
        logoutMessage.setDistance(0.0);
        logoutMessage.setCarLevelType(userRepository.getCarLevelType());
        logoutMessage.setClientUuid(userRepository.getLocalDriverUuid());
        logoutMessage.setDriverUuid(userRepository.getLocalDriverUuid());
        logoutMessage.setLocationUuid(System.currentTimeMillis() + "");
        logoutMessage.setType(MessageType.UPLOAD_LOCATION);
        String locationJson = JSON.toJSONString(logoutMessage);

        subscriptions.add(userRepository.reqLogout(lastLatLng.longitude, lastLatLng.latitude, locationJson)
                .compose(RxUtil.applySchedulers())
                .doOnSubscribe(() -> view.showLoadingView(true))
                .doAfterTerminate(view::hideLoadingView)
                .subscribe(result -> view.onLogoutSuccess(),
                        throwable -> handleError(throwable, R.string.network_error, view, userRepository)));
    }
}
