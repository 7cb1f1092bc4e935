/*
 * Dagger module that hands the duty screen's view, fixed when the module is built, to any binding
 * that needs DutyContract.View.
 */
package com.syrelio.driver.module.main.duty.dagger;

import com.syrelio.driver.module.main.duty.DutyContract;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the duty screen's view to its presenter.
 */
@Module
public class DutyModule {

    /**
     * Set once per module, so each fragment instance needs its own module.
     */
    private final DutyContract.View view;

    public DutyModule(DutyContract.View view) {
        this.view = view;
    }

    @Provides
    DutyContract.View provideDutyContractView() {
        return view;
    }
}
