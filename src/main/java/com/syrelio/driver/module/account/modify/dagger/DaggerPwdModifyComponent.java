/*
 * Builds the injection graph for a PwdModifyFragment, whose only injected member is its presenter.
 * The builder must receive both a PwdModifyModule and an AppComponent before build(). Construction
 * then links the providers in dependency order: the contract view comes from the module, the user
 * repository and map manager come from the app component, and all three feed the presenter
 * factory. The fragment's members injector wraps that factory, so inject() fills the fragment's
 * presenter from this chain.
 */
package com.syrelio.driver.module.account.modify.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.data.amap.AMapManager;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.account.modify.PwdModifyContract;
import com.syrelio.driver.module.account.modify.PwdModifyFragment;
import com.syrelio.driver.module.account.modify.PwdModifyFragment_MembersInjector;
import com.syrelio.driver.module.account.modify.PwdModifyPresenter;
import com.syrelio.driver.module.account.modify.PwdModifyPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPwdModifyComponent implements PwdModifyComponent {
  private MembersInjector<PwdModifyFragment> membersInjector;

  private Provider<AMapManager> aMapManagerProvider;

  private Provider<PwdModifyContract.View> viewProvider;

  private Provider<UserRepository> userRepositoryProvider;

  private Provider<PwdModifyPresenter> presenterProvider;

  /**
   * Builder is private and build() checks both inputs first, so initialize always sees a complete
   * builder.
   */
  private DaggerPwdModifyComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Views come from the module, so the presenter receives whatever view the module was
    // constructed with.
    this.viewProvider = PwdModifyModule_ProvidePwdModifyContractViewFactory.create(builder.module);

    // Each get() asks the app component again and throws a NullPointerException if it returns
    // null, rather than handing null to the presenter.
    this.userRepositoryProvider =
        new Factory<UserRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public UserRepository get() {
            return Preconditions.checkNotNull(
                appComponent.userRepository(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.aMapManagerProvider =
        new Factory<AMapManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AMapManager get() {
            return Preconditions.checkNotNull(
                appComponent.aMapManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // The presenter gets a no-op members injector, so only its constructor arguments are supplied;
    // it has no field injection of its own.
    this.presenterProvider =
        PwdModifyPresenter_Factory.create(
            MembersInjectors.noOp(), viewProvider, userRepositoryProvider, aMapManagerProvider);

    // Must run after presenterProvider is assigned, because the injector captures that provider.
    this.membersInjector = PwdModifyFragment_MembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(PwdModifyFragment fragment) {
    membersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private PwdModifyModule module;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Fails with IllegalStateException naming the missing type, so a missing setter call fails at
     * build time instead of during injection.
     */
    public PwdModifyComponent build() {
      if (module == null) {
        throw new IllegalStateException(PwdModifyModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPwdModifyComponent(this);
    }

    public Builder setModule(PwdModifyModule module) {
      // Null is rejected here with a NullPointerException, so build() only ever sees unset fields,
      // never fields explicitly set to null.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
