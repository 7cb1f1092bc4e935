/*
 * Dagger component for the withdrawal records. It uses AppComponent's shared objects and the view
 * bound by WithdrawaleRecordModule.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.common.dagger.FragmentScope;
import com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.WithdrawaleRecordFragment;

import dagger.Component;

/**
 * Injects the withdrawal records' presenter.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = WithdrawaleRecordModule.class)
public interface WithdrawaleRecordComponent {

    /**
     * Fills the fragment's injected presenter, and must run before the fragment calls it.
     */
    void inject(WithdrawaleRecordFragment fragment);
}
