/*
 * Dagger component for the driver center: it draws shared objects from AppComponent and the view
 * from DriverCenterModule to fill the fragment's fields.
 */
package com.syrelio.driver.module.account.center.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.common.dagger.FragmentScope;
import com.syrelio.driver.module.account.center.DriverCenterFragment;

import dagger.Component;

/**
 * Injects the driver center's presenter.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = DriverCenterModule.class)
public interface DriverCenterComponent {

    void inject(DriverCenterFragment fragment);
}
