package com.syrelio.driver.data.config;

import com.syrelio.driver.data.entity.ConfigEntity;
import com.syrelio.driver.data.entity.GovernEntity;
import com.syrelio.driver.data.entity.SwitchEntity;
import com.syrelio.driver.data.entity.privateNumberEntity;

import java.util.List;

import rx.Observable;

/**
 * 应用配置
 */
public interface ConfigSource {

    /**
     * 返回环境变量
     */
    Observable<List<ConfigEntity>> variable();

    /**
     * 系统开关相关
     */
    Observable<SwitchEntity> getConfigV2(boolean remote, int configVersion);

    /**
     * 支付后回调
     */
    Observable<String> payCallback(String orderId);

    /**
     * 删除paycache
     */
    Observable<String> removePayCache(String orderId);

    /**
     * 获取隐私号码
     */
    Observable<privateNumberEntity> getPrivateNumber(String orderId, String realPhone);

    /**
     * 政策法规
     */
    Observable<GovernEntity> getGovern();

    /**
     * 本地保存的价格说明
     */
    String getPriceRules();

    /**
     * 本地保存的详细规则说明
     */
    String getRuleExplain();

    /**
     * 本地保存的关于页面
     */
    String getAbout();

    /**
     * 本地保存的协议
     */
    String getAgress();

    /**
     * 保存价格说明
     */
    void savePriceRules(String priceRules);

    /**
     * 保存详情规则
     */
    void saveRuleExplain(String ruleExplain);

    /**
     * 保存关于页面
     */
    void saveAbout(String about);

    /**
     * 保存协议
     */
    void saveAgress(String agreement);

}
