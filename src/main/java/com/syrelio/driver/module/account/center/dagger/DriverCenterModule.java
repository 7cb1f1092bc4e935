/*
 * Hands Dagger the driver center's view, given when the component is built, so the presenter's
 * constructor can receive it.
 */
package com.syrelio.driver.module.account.center.dagger;

import com.syrelio.driver.module.account.center.DriverCenterContract;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the driver center's view to its presenter.
 */
@Module
public class DriverCenterModule {

    private final DriverCenterContract.View view;

    public DriverCenterModule(DriverCenterContract.View view) {
        this.view = view;
    }

    /**
     * Returns the same view on every call; it is fixed at construction.
     */
    @Provides
    DriverCenterContract.View provideDriverCenterContractView() {
        return view;
    }
}
