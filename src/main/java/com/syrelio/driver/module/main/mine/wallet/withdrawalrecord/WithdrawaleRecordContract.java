/*
 * MVP contract for the withdrawal history list: the presenter loads a page, and the view either
 * replaces its rows or appends to them.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawalrecord;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;
import com.syrelio.driver.module.main.mine.wallet.MyWalletContract;
import com.syrelio.driver.module.vo.WithdrawaleRecordVO;

import java.util.List;

public interface WithdrawaleRecordContract {

    interface View extends IBaseView<MyWalletContract.Presenter>{

        /**
         * Called with the first page; the other method, appendRecords, adds later pages.
         */
        void showRecords(List<WithdrawaleRecordVO> withdrawals);

        void appendRecords(List<WithdrawaleRecordVO> withdrawals);
    }

    interface Presenter extends IBasePresenter{

        void loadPage(int page);

        void loadNextPage();
    }
}
