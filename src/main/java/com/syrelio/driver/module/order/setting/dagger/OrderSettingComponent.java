/*
 * Dagger component for the order-listening settings screen, fed by AppComponent and
 * OrderSettingModule.
 */
package com.syrelio.driver.module.order.setting.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.common.dagger.FragmentScope;
import com.syrelio.driver.module.order.setting.OrderSettingFragment;

import dagger.Component;

/**
 * Injects the order-listening settings screen. The builder's setters are named as the fragment
 * calls them.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = OrderSettingModule.class)
public interface OrderSettingComponent {

    void inject(OrderSettingFragment fragment);

    /**
     * Dagger's generated build() throws if appComponent or module was not called, so both setters
     * must run first.
     */
    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder module(OrderSettingModule module);

        OrderSettingComponent build();
    }
}
