/*
 * Lists what the app-wide Dagger graph hands out. Each provision method exposes one singleton, and
 * components that depend on this one can take these objects. The two inject methods fill the
 * @Inject fields of an HttpsUtil or a FirstLoginActivity that was created outside Dagger.
 */
package com.syrelio.driver.common.dagger;

import android.content.Context;

import com.qianxx.utils.SP;
import com.syrelio.driver.common.retrofit.HttpsUtil;
import com.syrelio.driver.data.amap.AMapManager;
import com.syrelio.driver.data.carpool.CarpoolRepository;
import com.syrelio.driver.data.config.ConfigRepository;
import com.syrelio.driver.data.duty.DutyRepository;
import com.syrelio.driver.data.order.OrderRepository;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.account.firstlogin.FirstLoginActivity;

import javax.inject.Singleton;

import dagger.Component;

/**
 * App-wide objects that the screens' components take from here.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    /**
     * The application context from AppModule, never an activity.
     */
    Context context();

    SP sp();

    UserRepository userRepository();

    ConfigRepository configRepository();

    AMapManager aMapManager();

    OrderRepository orderRepository();

    DutyRepository dutyRepository();

    CarpoolRepository carpoolRepository();

    void inject(HttpsUtil httpsUtil);

    void inject(FirstLoginActivity activity);
}
