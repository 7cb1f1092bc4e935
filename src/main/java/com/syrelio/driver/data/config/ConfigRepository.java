/*
 * Single entry point for app configuration that hides whether data comes from the network or the
 * device. Most calls go straight to one source. Remote serves variables, payment callbacks,
 * pay-cache removal, private numbers and policy documents. Local serves reads and writes of the
 * price rules, rule explanation, about text and agreement. Only getConfigV2 combines the two
 * sources, writing each remotely fetched switch set into local storage as it passes through.
 */
package com.syrelio.driver.data.config;

import com.syrelio.driver.data.config.local.ConfigLocalSource;
import com.syrelio.driver.data.config.remote.ConfigRemoteSource;
import com.syrelio.driver.data.entity.ConfigEntity;
import com.syrelio.driver.data.entity.GovernEntity;
import com.syrelio.driver.data.entity.SwitchEntity;
import com.syrelio.driver.data.entity.privateNumberEntity;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * 应用配置
 */
@Singleton
public class ConfigRepository implements ConfigSource {

    /**
     * Both sources are supplied once by the injector and never reassigned, so every call on this
     * singleton reaches the same pair.
     */
    private final ConfigLocalSource mConfigLocalSource;
    private final ConfigRemoteSource mConfigRemoteSource;

    @Inject
    public ConfigRepository(ConfigLocalSource configLocalSource, ConfigRemoteSource configRemoteSource) {
        mConfigLocalSource = configLocalSource;
        mConfigRemoteSource = configRemoteSource;
    }

    @Override
    public Observable<List<ConfigEntity>> variable() {
        // Always fetched remotely; this repository keeps no local copy of the variables.
        return mConfigRemoteSource.variable();
    }

    /**
     * 字典数据，
     */
    @Override
    public Observable<SwitchEntity> getConfigV2(boolean useRemote, int configVersion) {
        // useRemote picks the source. The remote branch also passes the local source's saveConfig
        // to doOnNext, and the flag passed down always matches the branch taken. configVersion is
        // forwarded unchanged.
        return useRemote ? mConfigRemoteSource.getConfigV2(true, configVersion)
                .doOnNext(mConfigLocalSource::saveConfig) : mConfigLocalSource.getConfigV2(false, configVersion);
    }

    /**
     * 支付后回调
     */
    @Override
    public Observable<String> payCallback(String orderId) {
        // Pure pass-through: the order id goes to the remote source unchanged, and that source's
        // observable, with its errors, is returned as-is.
        return mConfigRemoteSource.payCallback(orderId);
    }

    /**
     * 删除paycache
     */
    @Override
    public Observable<String> removePayCache(String orderId) {
        return mConfigRemoteSource.removePayCache(orderId);
    }

    @Override
    public Observable<privateNumberEntity> getPrivateNumber(String orderId, String realPhone) {
        // Order id and real phone go to the remote source together; nothing from the reply is
        // stored here, so each subscription asks again.
        return mConfigRemoteSource.getPrivateNumber(orderId, realPhone);

    }

    /**
     * 政策法规
     */
    @Override
    public Observable<GovernEntity> getGovern() {
        // Not cached locally, unlike the rule and agreement texts below.
        return mConfigRemoteSource.getGovern();
    }

    /**
     * 本地保存的价格说明
     */
    @Override
    public String getPriceRules() {
        // Reads local storage only; this repository never fetches these texts from the network
        // itself.
        return mConfigLocalSource.getPriceRules();
    }

    /**
     * 本地保存的详细规则说明
     */
    @Override
    public String getRuleExplain() {
        return mConfigLocalSource.getRuleExplain();
    }


    /**
     * 本地保存的关于页面
     */
    @Override
    public String getAbout() {
        return mConfigLocalSource.getAbout();
    }

    /**
     * 本地保存的协议
     */
    @Override
    public String getAgress() {
        return mConfigLocalSource.getAgress();
    }

    /**
     * 保存价格说明
     */
    @Override
    public void savePriceRules(String priceRules) {
        // Writes go to local storage only; nothing here sends the saved text to the server.
        mConfigLocalSource.savePriceRules(priceRules);
    }

    /**
     * 保存详情规则
     */
    @Override
    public void saveRuleExplain(String ruleExplain) {
        mConfigLocalSource.saveRuleExplain(ruleExplain);
    }

    /**
     * 保存关于页面
     */
    @Override
    public void saveAbout(String about) {
        mConfigLocalSource.saveAbout(about);
    }

    /**
     * 保存协议
     */
    @Override
    public void saveAgress(String agreement) {
        mConfigLocalSource.saveAgress(agreement);
    }

}
