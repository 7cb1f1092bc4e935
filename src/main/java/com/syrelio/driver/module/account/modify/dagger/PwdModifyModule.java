/*
 * Hands Dagger the change-password screen's view, given when the module is built, so the
 * presenter's constructor can receive it.
 */
package com.syrelio.driver.module.account.modify.dagger;

import com.syrelio.driver.module.account.modify.PwdModifyContract;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the change-password screen's view to its presenter.
 */
@Module
public class PwdModifyModule {

    private final PwdModifyContract.View view;

    public PwdModifyModule(PwdModifyContract.View view) {
        this.view = view;
    }

    /**
     * Returns the same view on every call; it is fixed at construction.
     */
    @Provides
    PwdModifyContract.View providePwdModifyContractView() {
        return view;
    }
}
