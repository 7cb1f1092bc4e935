/*
 * The presenter sends phone, code, ID number and new password to the server, and the view reacts
 * once the server reports the password saved.
 */
package com.syrelio.driver.module.account.newpwd;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;

/**
 * MVP pairing for the new-password screen, the last step of a first login or a forgotten
 * password.
 */
public interface NewPwdContract {

    interface View extends IBaseView<Presenter> {

        /**
         * Called after the server saved the password; tempDriverHeld is true when a first-login
         * driver is held, whose card comes next.
         */
        void onResetResult(boolean tempDriverHeld);

        /** Whether the screen needs the network to be shown. */
        boolean isNetworkRequired();
    }

    interface Presenter extends IBasePresenter {

        /**
         * All four values go to the server together: the code and ID number back the reset of that
         * phone's password.
         */
        void submitNewPwd(String phone, String code, String idCard, String password);
    }
}
