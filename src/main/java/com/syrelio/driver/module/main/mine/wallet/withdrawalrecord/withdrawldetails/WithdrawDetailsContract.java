/*
 * Contract for the withdrawal details screen. The presenter fetches a withdrawal by id, and the
 * view shows the converted result.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.withdrawldetails;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;
import com.syrelio.driver.module.vo.WithdrawDetailVO;

/**
 * MVP contract of one withdrawal's details.
 */
public interface WithdrawDetailsContract {

    /**
     * Implemented by the details fragment, which also receives the loading view calls.
     */
    interface View extends IBaseView<Presenter> {

        /**
         * Receives the value object built by WithdrawDetailVO.createFrom.
         */
        void showWithdrawDetail(WithdrawDetailVO withDrawDetail);
    }

    interface Presenter extends IBasePresenter {

        /** Fetches the withdrawal with this id and shows it. */
        void requestWithdrawDetail(String cashUuid);
    }
}
