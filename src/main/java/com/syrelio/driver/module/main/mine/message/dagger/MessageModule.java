/*
 * Dagger module that ties the message list's view, given at construction, into the component's
 * graph.
 */
package com.syrelio.driver.module.main.mine.message.dagger;

import com.syrelio.driver.module.main.mine.message.MessageContract;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the message list's view to its presenter.
 */
@Module
public class MessageModule {

    /**
     * Each MessageModule serves exactly one view, so build a new one for each fragment.
     */
    private final MessageContract.View view;

    public MessageModule(MessageContract.View view) {
        this.view = view;
    }

    @Provides
    MessageContract.View provideMessageContractView() {
        return view;
    }
}
