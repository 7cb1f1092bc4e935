/*
 * Pairs the password-change screen with its presenter: the presenter resets the password or logs
 * out, and reports back through showError, onReloginRequired and onLogoutSuccess.
 */
package com.syrelio.driver.module.account.modify;

import android.content.Context;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;

/**
 * Description:修改新密码契约
 */

public interface PwdModifyContract {

    interface View extends IBaseView<Presenter>{

        void showError(int errCode, String msg);

        void onLogoutSuccess();

        void onReloginRequired();

        Context getContext();
    }

    interface Presenter extends IBasePresenter{
        /**
         * The new password comes first and the old one second.
         */
        void resetPassword(String newPw, String oldPw);
        void logout();
    }
}
