/*
 * Holds the injected view of the driver center and adds nothing to BasePresenter yet.
 */
package com.syrelio.driver.module.account.center;

import com.syrelio.driver.common.BasePresenter;

import javax.inject.Inject;

/**
 * Presenter of the driver center, which loads nothing yet.
 */
public class DriverCenterPresenter extends BasePresenter implements DriverCenterContract.Presenter {

    private final DriverCenterContract.View view;

    /**
     * Dagger builds this with the view supplied by DriverCenterModule.
     */
    @Inject
    public DriverCenterPresenter(DriverCenterContract.View view) {
        this.view = view;
    }
}
