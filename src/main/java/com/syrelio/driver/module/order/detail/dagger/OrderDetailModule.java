/*
 * Dagger module that holds the fragment as the contract's View.
 */
package com.syrelio.driver.module.order.detail.dagger;

import com.syrelio.driver.module.order.detail.OrderDetailContract;

import dagger.Module;
import dagger.Provides;

/**
 * Gives the order detail presenter its view.
 */
@Module
public class OrderDetailModule {

    private final OrderDetailContract.View view;

    public OrderDetailModule(OrderDetailContract.View view) {
        this.view = view;
    }

    /**
     * Returns the constructor's instance every time, so the presenter talks to the fragment that
     * built the module.
     */
    @Provides
    OrderDetailContract.View provideOrderDetailContractView() {
        return view;
    }
}
