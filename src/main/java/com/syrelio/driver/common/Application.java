/*
 * Creates the dependency graph in onCreate and exposes it statically, so code anywhere can reach
 * the singletons through getAppComponent.
 */
package com.syrelio.driver.common;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.common.dagger.AppModule;
import com.syrelio.driver.common.dagger.DaggerAppComponent;
import com.syrelio.driver.face.FaceManage;

/**
 * Builds the app-wide Dagger component and starts the face-audit SDK.
 */
public class Application extends android.app.Application {

    private static AppComponent appComponent;

    /**
     * Returns null until onCreate has run.
     */
    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppModule receives this application, and the module stores its context.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        FaceManage.getInstance().init(this);
    }
}
