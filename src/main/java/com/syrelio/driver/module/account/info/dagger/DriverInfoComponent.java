/*
 * Dagger component for the driver info screen, drawing shared objects from AppComponent and the
 * view from DriverInfoMoudle.
 */
package com.syrelio.driver.module.account.info.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.common.dagger.FragmentScope;
import com.syrelio.driver.module.account.info.DriverInfoFragment;

import dagger.Component;

/**
 * Injects the driver info screen's presenter.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = DriverInfoMoudle.class)
public interface DriverInfoComponent {

    void inject(DriverInfoFragment fragment);
}
