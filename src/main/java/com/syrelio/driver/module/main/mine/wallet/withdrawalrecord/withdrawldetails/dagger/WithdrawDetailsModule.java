/*
 * Dagger module that supplies the withdrawal details view, fixed at construction, to
 * WithdrawDetailsPresenter's constructor.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.withdrawldetails.dagger;

import com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.withdrawldetails.WithdrawDetailsContract;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the withdrawal details' view to its presenter.
 */
@Module
public class WithdrawDetailsModule {

    /**
     * One view per module instance, so build a fresh module for each fragment.
     */
    private final WithdrawDetailsContract.View view;

    public WithdrawDetailsModule(WithdrawDetailsContract.View view) {
        this.view = view;
    }

    @Provides
    WithdrawDetailsContract.View provideWithdrawDetailsContractView() {
        return view;
    }
}
