/*
 * Holds the injected view of the driver info screen and adds nothing to BasePresenter yet.
 */
package com.syrelio.driver.module.account.info;

import com.syrelio.driver.common.BasePresenter;

import javax.inject.Inject;

/**
 * Presenter of the driver info screen, which loads nothing yet.
 */
public class DriverInfoPresenter extends BasePresenter implements DriverInfoContract.Presenter {

    private final DriverInfoContract.View view;

    /**
     * Dagger builds this with the view supplied by DriverInfoMoudle.
     */
    @Inject
    public DriverInfoPresenter(DriverInfoContract.View view) {
        this.view = view;
    }
}
