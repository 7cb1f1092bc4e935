/*
 * Supplies Dagger with the new-password screen's view, fixed when the module is built, so the
 * presenter's constructor can receive it.
 */
package com.syrelio.driver.module.account.newpwd.dagger;

import com.syrelio.driver.module.account.newpwd.NewPwdContract;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the new-password screen's view to its presenter.
 */
@Module
public class NewPwdModule {

    private final NewPwdContract.View view;

    public NewPwdModule(NewPwdContract.View view) {
        this.view = view;
    }

    @Provides
    NewPwdContract.View provideNewPwdContractView() {
        return view;
    }
}
