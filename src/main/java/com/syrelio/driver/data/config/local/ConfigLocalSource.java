/*
 * Stores configuration in SP under fixed keys and reads it back. Saving the switches also replaces
 * the about text. The switches come back through an Observable, while the texts are returned
 * directly.
 */
package com.syrelio.driver.data.config.local;

import com.qianxx.utils.SP;
import com.syrelio.driver.data.entity.SwitchEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * Configuration kept in SP: the last system switches from the server and the price rules, rule
 * explanation, about and agreement texts.
 */
@Singleton
public class ConfigLocalSource {

    /**
     * The key names are fixed, so changing one loses what earlier runs saved under the old key.
     */
    private static final String KEY_SWITCH = "config_switch";
    private static final String KEY_PRICE_RULES = "config_price_rules";
    private static final String KEY_RULE_EXPLAIN = "config_rule_explain";
    private static final String KEY_ABOUT = "config_about";
    private static final String KEY_AGREEMENT = "config_agreement";

    private final SP mSP;

    @Inject
    public ConfigLocalSource(SP sp) {
        mSP = sp;
    }

    /**
     * entity must not be null, because ABOUT_PATH is read from it. Each switch save also
     * overwrites the text under KEY_ABOUT.
     */
    public void saveConfig(SwitchEntity entity) {
        mSP.put(KEY_SWITCH, entity);
        saveAbout(entity.ABOUT_PATH);
    }

    /**
     * Emits the saved switches, or completes without a value when none is saved. The arguments
     * are not used here.
     */
    public Observable<SwitchEntity> getConfigV2(boolean remote, int configVersion) {
        SwitchEntity entity = mSP.getObject(KEY_SWITCH, SwitchEntity.class);
        // Returns an empty Observable rather than null, so subscribers get onCompleted with no
        // onNext when nothing is saved.
        return entity == null ? Observable.empty() : Observable.just(entity);
    }

    public String getPriceRules() {
        // Each text getter returns null when nothing was saved under its key.
        return mSP.getString(KEY_PRICE_RULES, null);
    }

    public String getRuleExplain() {
        return mSP.getString(KEY_RULE_EXPLAIN, null);
    }

    public String getAbout() {
        return mSP.getString(KEY_ABOUT, null);
    }

    public String getAgress() {
        return mSP.getString(KEY_AGREEMENT, null);
    }

    public void savePriceRules(String priceRules) {
        mSP.putString(KEY_PRICE_RULES, priceRules);
    }

    public void saveRuleExplain(String ruleExplain) {
        mSP.putString(KEY_RULE_EXPLAIN, ruleExplain);
    }

    /**
     * saveConfig also calls this with ABOUT_PATH, so both writes share KEY_ABOUT and the later one
     * wins.
     */
    public void saveAbout(String about) {
        mSP.putString(KEY_ABOUT, about);
    }

    public void saveAgress(String agreement) {
        mSP.putString(KEY_AGREEMENT, agreement);
    }
}
