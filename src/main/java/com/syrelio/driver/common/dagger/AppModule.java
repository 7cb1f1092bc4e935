/*
 * Supplies the root objects of the Dagger graph: the application context, one SP built on it, and
 * one Retrofit service per API interface, all scoped to the singleton component.
 */
package com.syrelio.driver.common.dagger;

import android.content.Context;

import com.qianxx.utils.SP;
import com.syrelio.driver.api.CarpoolApi;
import com.syrelio.driver.api.ConfigApi;
import com.syrelio.driver.api.DutyApi;
import com.syrelio.driver.api.OrderApi;
import com.syrelio.driver.api.UserApi;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.retrofit.RetrofitUtil;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the application Context, SP and the Retrofit services on AppConfig.HOST.
 */
@Module
public class AppModule {

    private final Context context;

    public AppModule(Context context) {
        // Keeps the application context, so the singletons hold no activity even when one is
        // passed in.
        this.context = context.getApplicationContext();
    }

    @Provides
    @Singleton
    Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    SP provideSP(Context context) {
        return new SP(context);
    }

    @Provides
    @Singleton
    UserApi provideUserApi(SP sp) {
        // Retrofit requires a base URL that ends in a slash, so HOST gets one here, and relative
        // paths such as driver/login resolve beneath it. A HOST that already ends in a slash would
        // give two.
        return RetrofitUtil.createService(UserApi.class, AppConfig.HOST + "/", sp);
    }

    @Provides
    @Singleton
    ConfigApi provideConfigApi(SP sp) {
        return RetrofitUtil.createService(ConfigApi.class, AppConfig.HOST + "/", sp);
    }

    @Provides
    @Singleton
    OrderApi provideOrderApi(SP sp) {
        return RetrofitUtil.createService(OrderApi.class, AppConfig.HOST + "/", sp);
    }

    @Provides
    @Singleton
    DutyApi provideDutyApi(SP sp) {
        return RetrofitUtil.createService(DutyApi.class, AppConfig.HOST + "/", sp);
    }

    @Provides
    @Singleton
    CarpoolApi provideCarpoolApi(SP sp) {
        return RetrofitUtil.createService(CarpoolApi.class, AppConfig.HOST + "/", sp);
    }
}
