/*
 * Declares the single injection entry point for the duty screen's fragment.
 */
package com.syrelio.driver.module.main.duty.dagger;

import com.syrelio.driver.module.main.duty.DutyFragment;

/**
 * Injects the duty screen. DaggerDutyComponent implements it by hand, so it carries no
 * {@code @Component} for Dagger to generate a second implementation from.
 */
public interface DutyComponent {

    /**
     * Fills the fragment's injected fields, so call it before the fragment uses them.
     */
    void inject(DutyFragment fragment);
}
