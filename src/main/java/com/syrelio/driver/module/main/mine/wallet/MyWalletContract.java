/*
 * Contract for the wallet screen, with a presenter and no methods of its own.
 */
package com.syrelio.driver.module.main.mine.wallet;

import com.syrelio.driver.common.i.IBasePresenter;

/**
 * MVP contract of the wallet, whose screen shows the withdrawal records.
 */
public interface MyWalletContract {

    /**
     * Only the IBasePresenter lifecycle calls.
     */
    interface Presenter extends IBasePresenter {
    }
}
