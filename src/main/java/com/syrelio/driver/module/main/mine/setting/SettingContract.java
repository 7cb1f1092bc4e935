/*
 * Declares the settings screen's view, which handles logout and loaded data and exposes a Context,
 * and its presenter, which stores the light switch, logs out and supplies the about path.
 */
package com.syrelio.driver.module.main.mine.setting;

import android.content.Context;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;

public interface SettingContract {
    interface View extends IBaseView<Presenter> {
        void onLogoutSuccess();

        void onDataLoaded();

        Context getContext();
    }

    interface Presenter extends IBasePresenter {
        void setLightEnabled(boolean enabled);

        void logout();

        boolean isLightEnabled();

        String getAboutPath();
    }
}
