/*
 * Dagger module that supplies the settings view, given at construction, wherever
 * SettingContract.View is needed.
 */
package com.syrelio.driver.module.main.mine.setting.dagger;

import com.syrelio.driver.module.main.mine.setting.SettingContract;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the settings screen's view to its presenter.
 */
@Module
public class SettingModule {

    /**
     * One module per view, fixed for the module's life.
     */
    private final SettingContract.View view;

    public SettingModule(SettingContract.View view) {
        this.view = view;
    }

    @Provides
    SettingContract.View provideSettingContractView() {
        return view;
    }
}
