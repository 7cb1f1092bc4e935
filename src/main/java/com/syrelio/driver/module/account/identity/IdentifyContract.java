/*
 * Two-sided contract of the identity step: the view collects phone and ID number and opens the
 * next screen, and the presenter decides when to go on.
 */
package com.syrelio.driver.module.account.identity;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;

/**
 * MVP pairing for the identity screen (first login and forgotten password): the driver gives the
 * phone and ID number, then goes on to the SMS code.
 */
public interface IdentifyContract {

    interface View extends IBaseView<Presenter> {

        /**
         * Called by the presenter to move on; it receives the values exactly as typed, with no
         * check on the device.
         */
        void openCodeActivity(String phone, String idCard);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Goes on to the code screen with both values; the server checks the ID number with the
         * password reset.
         */
        void checkIdentity(String phone, String idCard);
    }
}
