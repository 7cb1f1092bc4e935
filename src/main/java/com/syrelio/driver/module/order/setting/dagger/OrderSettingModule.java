/*
 * Dagger module that holds the settings screen's view.
 */
package com.syrelio.driver.module.order.setting.dagger;

import com.syrelio.driver.module.order.setting.OrderSettingContract;

import dagger.Module;
import dagger.Provides;

/**
 * Gives the settings presenter its view.
 */
@Module
public class OrderSettingModule {

    private final OrderSettingContract.View view;

    public OrderSettingModule(OrderSettingContract.View view) {
        this.view = view;
    }

    /**
     * Returns the instance given to the constructor each time, so the presenter gets the fragment
     * that built the module.
     */
    @Provides
    OrderSettingContract.View provideOrderSettingContractView() {
        return view;
    }
}
