/*
 * Declares the view/presenter pair for login. LoginFragment implements View and LoginPresenter
 * implements Presenter; the presenter validates input and calls back into the view to navigate,
 * show dialogs or clear fields.
 */
package com.syrelio.driver.module.login;

import android.content.Context;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;
import com.syrelio.driver.data.entity.DriverEntity;
import com.syrelio.driver.data.entity.FaceVerifyEntity;
import com.syrelio.driver.data.entity.SwitchEntity;

public interface LoginContract {

    interface View extends IBaseView<Presenter> {

        void openIdentity(String account);

        void setPasswordVisible(boolean pwdVisible);

        void showAccountBlocked(String msg);

        void showRegisterEntry(SwitchEntity switchEntity);

        void clearPassword();

        void navigateToMain();

        Context getContext();
    }

    interface Presenter extends IBasePresenter {

        String getAccount();

        void login(String phone, String psd, boolean isAgree);

        void saveAccount(String phone);

        /**
         * LoginPresenter sends status 1 after a passed face audit and 0 after a failed one.
         */
        void informFaceResult(String phone,int status);

        void verifyFace(FaceVerifyEntity faceVerifyEntity, DriverEntity driverEntity, String phone);
    }
}
