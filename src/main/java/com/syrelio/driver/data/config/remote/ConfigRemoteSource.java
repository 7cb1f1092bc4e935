/*
 * Wraps ConfigApi with one method per call and no caching, so every subscription sends a new
 * request. Unlike ConfigLocalSource, it is not marked @Singleton, so each injection may build a
 * new instance.
 */
package com.syrelio.driver.data.config.remote;

import com.syrelio.driver.api.ConfigApi;
import com.syrelio.driver.data.entity.ConfigEntity;
import com.syrelio.driver.data.entity.GovernEntity;
import com.syrelio.driver.data.entity.SwitchEntity;
import com.syrelio.driver.data.entity.privateNumberEntity;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Configuration calls to the server; each one passes its arguments on to ConfigApi.
 */
public class ConfigRemoteSource {

    private final ConfigApi mConfigApi;

    @Inject
    public ConfigRemoteSource(ConfigApi configApi) {
        mConfigApi = configApi;
    }

    public Observable<List<ConfigEntity>> variable() {
        return mConfigApi.variable();
    }

    /**
     * The flag only tells the repository's branch; the version goes to the server.
     */
    public Observable<SwitchEntity> getConfigV2(boolean remote, int configVersion) {
        return mConfigApi.getSwitches(configVersion);
    }

    /**
     * orderId is sent as the orderUuid form field.
     */
    public Observable<String> payCallback(String orderId) {
        return mConfigApi.payCallback(orderId);
    }

    public Observable<String> removePayCache(String orderId) {
        return mConfigApi.removePayCache(orderId);
    }

    /**
     * realPhone is sent as the mobile field, alongside the order uuid.
     */
    public Observable<privateNumberEntity> getPrivateNumber(String orderId, String realPhone) {
        return mConfigApi.getPrivateNumber(orderId, realPhone);
    }

    public Observable<GovernEntity> getGovern() {
        return mConfigApi.getGovern();
    }
}
