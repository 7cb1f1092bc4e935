/*
 * Wires the carpool queue screen's dependencies. The view comes from CarpoolQueueModule, while the
 * two repositories and the map manager come from the application-wide AppComponent. These feed a
 * presenter provider, which a members injector uses to fill CarpoolQueueFragment. Only the Builder
 * can create the component, it needs both the module and the AppComponent, and the fragment's
 * single entry point is inject.
 */
package com.syrelio.driver.module.main.home.queue;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.data.amap.AMapManager;
import com.syrelio.driver.data.carpool.CarpoolRepository;
import com.syrelio.driver.data.user.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCarpoolQueueComponent implements CarpoolQueueComponent {
  private Provider<CarpoolQueueContract.View> carpoolQueueView;

  private Provider<CarpoolRepository> carpoolRepository;

  private Provider<UserRepository> userRepository;

  private Provider<AMapManager> aMapManager;

  private Provider<CarpoolQueuePresenter> presenter;

  private MembersInjector<CarpoolQueueFragment> fragmentMembersInjector;

  /**
   * Reachable only from Builder.build. Every provider is set up here once, before inject can run.
   */
  private DaggerCarpoolQueueComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    this.carpoolQueueView = CarpoolQueueModule_ProvideCarpoolQueueContractViewFactory.create(builder.carpoolQueueModule);
    // Each get asks AppComponent again rather than keeping a value. A null result fails in
    // Preconditions.checkNotNull with the message below. The user repository and map manager
    // providers that follow use the same pattern.
    this.carpoolRepository =
        new Factory<CarpoolRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          public CarpoolRepository provideCarpoolRepository() {
            return Preconditions.checkNotNull(
                appComponent.carpoolRepository(), "Cannot return null from a non-@Nullable component method");
          }

          @Override
          public CarpoolRepository get() {
            return provideCarpoolRepository();
          }
        };
    this.userRepository =
        new Factory<UserRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          public UserRepository provideUserRepository() {
            return Preconditions.checkNotNull(
                appComponent.userRepository(), "Cannot return null from a non-@Nullable component method");
          }

          @Override
          public UserRepository get() {
            return provideUserRepository();
          }
        };
    this.aMapManager =
        new Factory<AMapManager>() {
          private final AppComponent appComponent = builder.appComponent;

          public AMapManager provideAMapManager() {
            return Preconditions.checkNotNull(
                appComponent.aMapManager(), "Cannot return null from a non-@Nullable component method");
          }

          @Override
          public AMapManager get() {
            return provideAMapManager();
          }
        };
    // The presenter provider applies no member injection and receives the four providers in the
    // presenter constructor's order: view, carpool repository, user repository, map manager.
    this.presenter = CarpoolQueuePresenter_Factory.create(
        MembersInjectors.noOp(),
        carpoolQueueView,
        carpoolRepository,
        userRepository,
        aMapManager);
    this.fragmentMembersInjector = CarpoolQueueFragment_MembersInjector.create(presenter);
  }

  @Override
  public void inject(CarpoolQueueFragment fragment) {  
    fragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;
    private CarpoolQueueModule carpoolQueueModule;
  
    private Builder() {  
    }
  
    /**
     * Throws IllegalStateException naming the missing type. The module is checked before the
     * AppComponent, so a builder missing both reports the module.
     */
    public CarpoolQueueComponent build() {  
      if (carpoolQueueModule == null) {
        throw new IllegalStateException(CarpoolQueueModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCarpoolQueueComponent(this);
    }
  
    /**
     * Rejects null right away. A missing AppComponent is therefore caught either here or, if it is
     * never set, in build.
     */
    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  
    public Builder carpoolQueueModule(CarpoolQueueModule carpoolQueueModule) {  
      this.carpoolQueueModule = Preconditions.checkNotNull(carpoolQueueModule);
      return this;
    }
  }
}
