/*
 * Dagger component for the withdrawal details screen. It takes AppComponent's objects and the view
 * from WithdrawDetailsModule.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.withdrawldetails.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.common.dagger.FragmentScope;
import com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.withdrawldetails.WithdrawDetailsFragment;

import dagger.Component;

/**
 * Injects the withdrawal details' presenter.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = WithdrawDetailsModule.class)
public interface WithdrawDetailsComponent {

    /**
     * Injects WithdrawDetailsPresenter into the fragment. This must run before
     * requestWithdrawDetail is called.
     */
    void inject(WithdrawDetailsFragment fragment);
}
