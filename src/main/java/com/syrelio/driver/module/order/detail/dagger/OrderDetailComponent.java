/*
 * Dagger component that builds the detail presenter for one fragment from AppComponent and
 * OrderDetailModule.
 */
package com.syrelio.driver.module.order.detail.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.common.dagger.FragmentScope;
import com.syrelio.driver.module.order.detail.OrderDetailFragment;

import dagger.Component;

/**
 * Injects the order detail screen.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = OrderDetailModule.class)
public interface OrderDetailComponent {

    void inject(OrderDetailFragment fragment);
}
