/*
 * Empty MVP pair for the driver info screen: the view gets its presenter through IBaseView, and
 * neither side adds methods yet.
 */
package com.syrelio.driver.module.account.info;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;

/**
 * MVP contract of the driver info screen.
 */
public interface DriverInfoContract {

    interface View extends IBaseView<Presenter> {
    }

    interface Presenter extends IBasePresenter {
    }
}
