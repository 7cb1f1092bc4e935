/*
 * Builds a new OrderRemoteSource on every get() from the OrderApi its Provider supplies at that
 * moment; create wraps a Provider in this factory and caches nothing.
 */
package com.syrelio.driver.data.order.remote;

import com.syrelio.driver.api.OrderApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderRemoteSource_Factory implements Factory<OrderRemoteSource> {
  private final Provider<OrderApi> orderApiProvider;

  public OrderRemoteSource_Factory(Provider<OrderApi> orderApiProvider) {
    this.orderApiProvider = orderApiProvider;
  }

  @Override
  public OrderRemoteSource get() {
    return new OrderRemoteSource(orderApiProvider.get());
  }

  public static Factory<OrderRemoteSource> create(Provider<OrderApi> orderApiProvider) {
    return new OrderRemoteSource_Factory(orderApiProvider);
  }
}
