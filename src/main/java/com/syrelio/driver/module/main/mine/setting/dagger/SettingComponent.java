/*
 * Dagger component for the settings screen. It draws on AppComponent's objects and takes the view
 * from SettingModule.
 */
package com.syrelio.driver.module.main.mine.setting.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.common.dagger.FragmentScope;
import com.syrelio.driver.module.main.mine.setting.SettingFragment;

import dagger.Component;

/**
 * Injects the settings screen's presenter.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = SettingModule.class)
public interface SettingComponent {

    /**
     * Injects the presenter into the fragment. This must run before the fragment calls the
     * presenter.
     */
    void inject(SettingFragment fragment);
}
