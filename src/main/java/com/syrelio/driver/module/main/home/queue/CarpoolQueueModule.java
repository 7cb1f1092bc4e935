/*
 * Dagger module that gives the carpool queue presenter its view, which is the fragment passed in
 * at build time.
 */
package com.syrelio.driver.module.main.home.queue;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the carpool queue screen's view to its presenter.
 */
@Module
public class CarpoolQueueModule {

    /**
     * Fixed for the module's lifetime, because onAttach builds a new module each time.
     */
    private final CarpoolQueueContract.View view;

    public CarpoolQueueModule(CarpoolQueueContract.View view) {
        this.view = view;
    }

    @Provides
    CarpoolQueueContract.View provideCarpoolQueueContractView() {
        return view;
    }
}
