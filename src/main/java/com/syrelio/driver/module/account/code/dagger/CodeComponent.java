/*
 * Dagger component for the code screen, combining AppComponent's shared objects with the view from
 * CodeModule.
 */
package com.syrelio.driver.module.account.code.dagger;

import com.syrelio.driver.common.dagger.AppComponent;
import com.syrelio.driver.common.dagger.FragmentScope;
import com.syrelio.driver.module.account.code.CodeFragment;

import dagger.Component;

/**
 * Injects the code screen's presenter.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = CodeModule.class)
public interface CodeComponent {

    void inject(CodeFragment fragment);
}
