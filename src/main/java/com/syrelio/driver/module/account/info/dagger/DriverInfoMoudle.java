/*
 * Hands Dagger the driver info screen's view, given when the component is built, so the
 * presenter's constructor can receive it.
 */
package com.syrelio.driver.module.account.info.dagger;

import com.syrelio.driver.module.account.info.DriverInfoContract;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the driver info screen's view to its presenter.
 */
@Module
public class DriverInfoMoudle {

    private final DriverInfoContract.View view;

    public DriverInfoMoudle(DriverInfoContract.View view) {
        this.view = view;
    }

    /**
     * Returns the same view on every call; it is fixed at construction.
     */
    @Provides
    DriverInfoContract.View provideDriverInfoContractView() {
        return view;
    }
}
