/*
 * Dagger component for the login screen, combining AppComponent's shared objects with the view
 * from LoginModule.
 */
package com.syrelio.driver.module.login.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.common.dagger.FragmentScope;
import com.syrelio.driver.module.login.LoginFragment;

import dagger.Component;

/**
 * Injects the login screen's presenter.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = LoginModule.class)
public interface LoginComponent {

    void inject(LoginFragment fragment);
}
