/*
 * Hands Dagger the login screen's view, given when the module is built, so the presenter's
 * constructor can receive it.
 */
package com.syrelio.driver.module.login.dagger;

import com.syrelio.driver.module.login.LoginContract;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the login screen's view to its presenter.
 */
@Module
public class LoginModule {

    private final LoginContract.View view;

    public LoginModule(LoginContract.View view) {
        this.view = view;
    }

    @Provides
    LoginContract.View provideLoginContractView() {
        return view;
    }
}
