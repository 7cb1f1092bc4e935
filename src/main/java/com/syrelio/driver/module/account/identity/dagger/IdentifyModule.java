/*
 * Supplies Dagger with the identity screen's view, fixed when the module is built, so
 * IdentifyPresenter's constructor can receive it.
 */
package com.syrelio.driver.module.account.identity.dagger;

import com.syrelio.driver.module.account.identity.IdentifyContract;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the identity screen's view to its presenter.
 */
@Module
public class IdentifyModule {

    private final IdentifyContract.View view;

    public IdentifyModule(IdentifyContract.View view) {
        this.view = view;
    }

    @Provides
    IdentifyContract.View provideIdentifyContractView() {
        return view;
    }
}
