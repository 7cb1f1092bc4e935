/*
 * Injects the presenter into OrderSettingFragment's package-private field with an instance taken
 * from the Provider. injectMembers rejects a null fragment with NullPointerException, while the
 * static injectPresenter does the same assignment without that check.
 */
package com.syrelio.driver.module.order.setting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderSettingFragment_MembersInjector
    implements MembersInjector<OrderSettingFragment> {
  private final Provider<OrderSettingPresenter> presenterProvider;

  public OrderSettingFragment_MembersInjector(Provider<OrderSettingPresenter> presenterProvider) {
    // Java assertions are off unless enabled, so a null provider usually passes here and fails
    // only later on get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OrderSettingFragment> create(
      Provider<OrderSettingPresenter> presenterProvider) {
    return new OrderSettingFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OrderSettingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      OrderSettingFragment instance, Provider<OrderSettingPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
