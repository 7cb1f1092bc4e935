package com.syrelio.driver.module.account.code;

import android.content.Context;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;
import com.syrelio.driver.data.entity.FaceVerifyEntity;

public interface CodeContract{

    /**
     * Screen for SMS code entry; after the code checks out, a face audit decides whether a new
     * password may be set.
     */
    interface View extends IBaseView<Presenter>{

        /**
         * 倒计时
         * @param time
         */
        void showCountdown(int time);

        /**
         * 打开设置新密码界面
         */
        void openNewPassword(String token);

        /**
         * 清理验证码输入栏
         */
        void clearCodeInput();

        /**
         * 提示文字
         */
        void showNotice();

        /**
         * Used by the presenter for toasts and for starting the face audit.
         */
        Context getContext();
    }

     /**
      * The phone number is passed in on each call rather than held by the presenter.
      */
     interface Presenter extends IBasePresenter{

        /**
         * 发送验证码
         * @param phone
         */
        void sendCode(String phone);

        /**
         * 验证人脸识别结果
         * @param entity 参数
         * @param code
         */
         void verifyFace(FaceVerifyEntity entity, String code, String phone);

        /**
         * 上报人脸识别结果
         * @param phone
         * @param result
         */
        void reportFaceResult(String phone, int result);

        /**
         * 验证 验证码
         * @param phone
         * @param code
         */
        void verifyCode(String phone, String code);
    }
}
