/*
 * Dagger module that puts the withdrawal records view, given at construction, into the component's
 * graph for its presenter.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.dagger;

import com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.WithdrawaleRecordContract;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the withdrawal records' view to its presenter.
 */
@Module
public class WithdrawaleRecordModule {

    /**
     * Holds one view for the module's lifetime, so each fragment needs its own module.
     */
    private final WithdrawaleRecordContract.View view;

    public WithdrawaleRecordModule(WithdrawaleRecordContract.View view) {
        this.view = view;
    }

    @Provides
    WithdrawaleRecordContract.View provideWithdrawaleRecordContractView() {
        return view;
    }
}
