/*
 * Empty MVP pair for the driver center: the view gets its presenter through IBaseView, and neither
 * side adds methods yet.
 */
package com.syrelio.driver.module.account.center;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;

/**
 * MVP contract of the driver center.
 */
public interface DriverCenterContract {

    interface View extends IBaseView<Presenter> {
    }

    interface Presenter extends IBasePresenter {
    }
}
