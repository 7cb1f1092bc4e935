/*
 * Dagger component for the message list. It takes shared objects from AppComponent, and the view
 * comes from MessageModule.
 */
package com.syrelio.driver.module.main.mine.message.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.common.dagger.FragmentScope;
import com.syrelio.driver.module.main.mine.message.MessageFragment;

import dagger.Component;

/**
 * Injects the message list's presenter.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = MessageModule.class)
public interface MessageComponent {

    /**
     * Call this in the fragment before its presenter is used.
     */
    void inject(MessageFragment fragment);
}
