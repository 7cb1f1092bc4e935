/*
 * Declares the single inject call that the change-password fragment's component must provide.
 */
package com.syrelio.driver.module.account.modify.dagger;

import com.syrelio.driver.module.account.modify.PwdModifyFragment;

/**
 * Injects the change-password screen's presenter. A plain interface: its implementation,
 * DaggerPwdModifyComponent, is already written, so Dagger must not generate one.
 */
public interface PwdModifyComponent {

    /**
     * Fills the fragment's injected fields; the fragment passes itself in.
     */
    void inject(PwdModifyFragment fragment);
}
