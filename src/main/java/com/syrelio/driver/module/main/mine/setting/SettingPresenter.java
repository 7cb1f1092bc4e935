/*
 * Presenter for the settings screen. It reads and writes the stored screen-light preference and
 * the about path through the repositories. Logout reuses the password screen's logout request,
 * runs it with the shared schedulers and reports back to the view. The logout subscription goes
 * into the base presenter's subscriptions, so unsubscribing cancels a pending logout.
 */
package com.syrelio.driver.module.main.mine.setting;

import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.amap.AMapManager;
import com.syrelio.driver.data.config.ConfigRepository;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.account.modify.PwdModifyPresenter;

import javax.inject.Inject;

/**
 * Settings: the keep-screen-on flag, logout and the about page's path.
 */
public class SettingPresenter extends BasePresenter implements SettingContract.Presenter {

    /**
     * Supplied by SettingModule.
     */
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
        // Only stores the preference. Applying the flag to the window is handled elsewhere.
        userRepository.setScreenStatue(enabled);
    }

    @Override
    public boolean isLightEnabled() {
        // Returns the value last stored with setLightEnabled.
        return userRepository.getScreenStatue();
    }

    @Override
    public String getAboutPath() {
        // Returns the about path from the config repository as stored.
        return configRepository.getAbout();
    }

    /**
     * Logs out as the password screen does; the repository then clears the local login.
     */
    @Override
    public void logout() {
        // The loading view is shown when the request is subscribed and hidden after it succeeds or
        // fails. Failures go to handleError, which shows network_error as its fallback message and
        // is also given the user repository.
        subscriptions.add(PwdModifyPresenter.reqLogout(view.getContext(), userRepository, aMapManager)
                .compose(RxUtil.applySchedulers())
                .doOnSubscribe(() -> view.showLoadingView(true))
                .doAfterTerminate(view::hideLoadingView)
                .subscribe(result -> view.onLogoutSuccess(),
                        throwable -> handleError(throwable, R.string.network_error, view, userRepository)));
    }
}
