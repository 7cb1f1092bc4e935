/*
 * Dagger component for the identity screen, combining AppComponent's shared objects with the view
 * from IdentifyModule.
 */
package com.syrelio.driver.module.account.identity.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.common.dagger.FragmentScope;
import com.syrelio.driver.module.account.identity.IdentityFragment;

import dagger.Component;

/**
 * Injects the identity screen's presenter.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = IdentifyModule.class)
public interface IdentifyComponent {

    void inject(IdentityFragment fragment);
}
