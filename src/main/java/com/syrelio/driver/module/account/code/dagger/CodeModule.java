/*
 * Gives Dagger the code screen's view, which is passed in when the component is built, so the
 * presenter can take it in its constructor.
 */
package com.syrelio.driver.module.account.code.dagger;

import com.syrelio.driver.module.account.code.CodeContract;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the code screen's view to its presenter.
 */
@Module
public class CodeModule {

    private final CodeContract.View view;

    public CodeModule(CodeContract.View view) {
        this.view = view;
    }

    @Provides
    CodeContract.View provideCodeContractView() {
        return view;
    }
}
