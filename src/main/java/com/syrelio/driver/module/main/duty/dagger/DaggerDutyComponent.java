/*
 * Wires the duty screen. The Builder takes a DutyModule and an AppComponent, and initialize turns
 * them into providers for the presenter's five constructor arguments. The view comes from the
 * module; the three repositories and the map manager come from the AppComponent. Those providers
 * feed DutyPresenter_Factory, whose presenter provider the DutyFragment members injector uses when
 * inject is called.
 */
package com.syrelio.driver.module.main.duty.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.data.amap.AMapManager;
import com.syrelio.driver.data.duty.DutyRepository;
import com.syrelio.driver.data.order.OrderRepository;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.main.duty.DutyContract;
import com.syrelio.driver.module.main.duty.DutyFragment;
import com.syrelio.driver.module.main.duty.DutyFragment_MembersInjector;
import com.syrelio.driver.module.main.duty.DutyPresenter;
import com.syrelio.driver.module.main.duty.DutyPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDutyComponent implements DutyComponent {
  private Provider<DutyContract.View> viewProvider;
  private Provider<DutyRepository> dutyRepositoryProvider;
  private Provider<OrderRepository> orderRepositoryProvider;
  private Provider<UserRepository> userRepositoryProvider;
  private Provider<AMapManager> aMapManagerProvider;
  private Provider<DutyPresenter> dutyPresenterProvider;
  private MembersInjector<DutyFragment> fragmentMembersInjector;

  private DaggerDutyComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.viewProvider = DutyModule_ProvideDutyContractViewFactory.create(builder.dutyModule);

    // Each get asks the AppComponent again and fails with a NullPointerException carrying the
    // message below if it returns null. The same pattern repeats for the other three dependencies.
    this.dutyRepositoryProvider = new Factory<DutyRepository>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public DutyRepository get() {
        return Preconditions.checkNotNull(
            appComponent.dutyRepository(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.orderRepositoryProvider = new Factory<OrderRepository>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public OrderRepository get() {
        return Preconditions.checkNotNull(
            appComponent.orderRepository(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.userRepositoryProvider = new Factory<UserRepository>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public UserRepository get() {
        return Preconditions.checkNotNull(
            appComponent.userRepository(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.aMapManagerProvider = new Factory<AMapManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AMapManager get() {
        return Preconditions.checkNotNull(
            appComponent.aMapManager(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // Providers are passed in DutyPresenter's constructor order. The no-op members injector means
    // nothing is injected into the presenter beyond its constructor.
    this.dutyPresenterProvider =
        DutyPresenter_Factory.create(
            MembersInjectors.<DutyPresenter>noOp(),
            viewProvider,
            dutyRepositoryProvider,
            orderRepositoryProvider,
            userRepositoryProvider,
            aMapManagerProvider);

    this.fragmentMembersInjector =
        DutyFragment_MembersInjector.create(dutyPresenterProvider);
  }

  @Override
  public void inject(DutyFragment fragment) {
    // Fills the fragment's injected members, including its presenter taken from
    // dutyPresenterProvider.
    fragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private DutyModule dutyModule;
    private AppComponent appComponent;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      // Both setters reject null at once, so build only has to catch a setter that was never
      // called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder dutyModule(DutyModule dutyModule) {
      this.dutyModule = Preconditions.checkNotNull(dutyModule);
      return this;
    }

    public DutyComponent build() {
      // A missing module or AppComponent fails here with an IllegalStateException naming it,
      // before any provider is created.
      if (dutyModule == null) {
        throw new IllegalStateException(DutyModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDutyComponent(this);
    }
  }
}
