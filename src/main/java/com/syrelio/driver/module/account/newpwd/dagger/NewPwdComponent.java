/*
 * Dagger component for the new-password screen, combining AppComponent's shared objects with the
 * view from NewPwdModule.
 */
package com.syrelio.driver.module.account.newpwd.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.common.dagger.FragmentScope;
import com.syrelio.driver.module.account.newpwd.NewPwdFragment;

import dagger.Component;

/**
 * Injects the new-password screen's presenter.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = NewPwdModule.class)
public interface NewPwdComponent {

    void inject(NewPwdFragment fragment);
}
