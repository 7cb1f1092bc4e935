/*
 * Runs the login flow for the fragment. login() checks phone and password locally, encodes both
 * with RandomUtil and calls reqLogin. On success, a first-time driver goes to identity setup, and
 * other drivers have the account saved and go to main; error 10012 shows the blocked dialog
 * instead. For one flavor, success first requests a face-audit token, starts FaceManage's audit
 * and reports the outcome to the server through informFaceResult. loadConfig registers on the
 * EventBus, which unregister must undo, and fetches the switch that controls the register link.
 */
package com.syrelio.driver.module.login;

import android.text.TextUtils;
import android.widget.Toast;

import com.qianxx.network.RequestError;
import com.qianxx.utils.RegUtils;
import com.qianxx.utils.RxUtil;
import com.qianxx.utils.encode.RandomUtil;
import com.socks.library.KLog;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.config.LoginStatus;
import com.syrelio.driver.data.config.ConfigRepository;
import com.syrelio.driver.data.entity.DriverEntity;
import com.syrelio.driver.data.entity.FaceVerifyEntity;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.event.UIEvent;
import com.syrelio.driver.face.AuditType;
import com.syrelio.driver.face.FaceManage;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter implements LoginContract.Presenter {

    private LoginContract.View view;
    private UserRepository userRepository;
    private final ConfigRepository configRepository;

    @Inject
    public LoginPresenter(LoginContract.View view, UserRepository userRepository, ConfigRepository configRepository) {
        this.view = view;
        this.userRepository = userRepository;
        this.configRepository = configRepository;
    }

    @Override
    public String getAccount() {
        return userRepository.getAccount();
    }

    @Override
    public void login(String phone, String psd, boolean isAgree) {
        // Checks run in order and stop at the first failure, showing one message: empty phone, a
        // phone RegUtils.isMobile rejects, empty password, then agreement not accepted.
        if (TextUtils.isEmpty(phone)) {
            view.showMessage(R.string.login_empty_phone);
        } else if (!RegUtils.isMobile(phone)) {
            view.showMessage(R.string.login_error_phone);
        } else if (TextUtils.isEmpty(psd)) {
            view.showMessage(R.string.login_empty_pwd);
        } else if (!isAgree) {
            view.showMessage(R.string.login_not_agree);
        } else {
            // Only the encoded values are sent. The raw phone is kept for saving and for the
            // identity screen.
            String reqPhone = RandomUtil.encode(phone);
            String reqPwd = RandomUtil.encode(psd);

            userRepository.reqLogin(reqPhone, reqPwd)
                    .compose(RxUtil.applySchedulers())
                    .doOnSubscribe(() -> view.showLoadingView(true))
                    .doAfterTerminate(() -> view.hideLoadingView())
                    .subscribe(driverEntity -> {

                        if ("AcmeRide".equals("ZetaCar"))
                            checkFaceVerify(phone, driverEntity);
                        else {
                            // isFirst equal to LoginStatus.IS_FIRST sends the driver to identity
                            // setup without saving the account.
                            if (LoginStatus.IS_FIRST.equals(driverEntity.isFirst)) {
                                view.openIdentity(phone);
                            } else {
                                saveAccount(phone);
                                view.navigateToMain();
                            }
                        }
                    }, throwable -> {
                        // Code 10012 bypasses the generic handler. Every other failure, including
                        // network ones, goes to handleError with network_error as the message.
                        if (throwable instanceof RequestError && ((RequestError) throwable).getErrCode() == 10012) {
                            view.showAccountBlocked(throwable.getMessage());
                            return;
                        }

                        handleError(throwable, R.string.network_error, view, userRepository);
                    });
        }
    }

    /**
     * 活体认证
     * @param phone
     * @param driverEntity
     */
    private Subscription checkFaceVerify(String phone, DriverEntity driverEntity) {
        // Requests a face-audit token for the LOGINS_FACE scene and passes it to verifyFace on the
        // main thread.
        return userRepository.faceVerify("LOGINS_FACE", phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(faceVerifyEntity -> {
                    verifyFace(faceVerifyEntity, driverEntity, phone);

                }, throwable -> {
                    // Codes 1001 and 1003 log out with a toast. 1002 and 1004 open identity setup
                    // for a first-time driver, or otherwise fall through to save and enter main.
                    // Other codes log out. Non-request errors show the network message.
                    if (throwable instanceof RequestError){
                        RequestError error = (RequestError) throwable;
                        switch (error.getErrCode()){
                            case 1001:
                            case 1003:
                                userRepository.logout();
                                Toast.makeText(view.getContext(), R.string.face_audit_fail, Toast.LENGTH_LONG).show();
                                return;
                            case 1002:
                                if (LoginStatus.IS_FIRST.equals(driverEntity.isFirst)) {
                                    view.openIdentity(phone);
                                    return;
                                }
                                break;
                            case 1004:
                                if (LoginStatus.IS_FIRST.equals(driverEntity.isFirst)) {
                                    view.openIdentity(phone);
                                    return;
                                }
                                break;
                            default:
                                userRepository.logout();
                                KLog.e("其他错误");
                                return;
                        }

                        saveAccount(phone);
                        view.navigateToMain();

                    }else {
                        handleError(throwable, R.string.network_error, view, userRepository);
                    }
                });
    }

    /**
     * 调起人脸识别
     * @param faceVerifyEntity
     * @param driverEntity
     * @param phone
     */
    @Override
    public void verifyFace(FaceVerifyEntity faceVerifyEntity, DriverEntity driverEntity, String phone) {
        // Starts the audit with the server token, then registers a listener that captures phone
        // and driverEntity for use when the result arrives.
        FaceManage.getInstance().startFaceAudit(faceVerifyEntity.getToken(), view.getContext());
        FaceManage.getInstance().setListener(result -> {

            // Result 1 reports success and continues login. -2 and 2 toast, then fall to the
            // failure path below; -1 falls to it without a toast. Any other value does nothing.
            switch (result) {
                case AuditType.EXCEPTION:
                case AuditType.IN_AUDIT:
                    Toast.makeText(view.getContext(), R.string.face_audit_fail, Toast.LENGTH_LONG).show();
                    break;
                case AuditType.FAIL:
                    break;
                case AuditType.PASS: {
                    // Success is reported with status 1 before navigating. The report runs in the
                    // background and only logs its outcome.
                    informFaceResult(phone, 1);
                    if (LoginStatus.IS_FIRST.equals(driverEntity.isFirst)) {
                        view.openIdentity(phone);
                        return;
                    }
                    saveAccount(phone);
                    view.navigateToMain();
                    return;
                }
                default:
                    return;
            }
            // 认证未通过：退出登录、清空密码并上报失败结果
            userRepository.logout();
            view.clearPassword();
            // Failure is reported with status 0 after logout and clearing the password, so the
            // user has to log in again.
            informFaceResult(phone, 0);
        });
    }

    /**
     * 保存账号
     *
     * @param phone
     */
    @Override
    public void saveAccount(String phone) {
        userRepository.saveAccount(phone);
    }

    /**
     * 通知人脸结果
     * @param phone
     * @param status
     */
    @Override
    public void informFaceResult(String phone, int status) {
        // The response is ignored and errors are only logged with KLog, so a failed report never
        // changes the login flow.
        userRepository.faceInformResult(phone, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                }, KLog::e);
    }

    /**
     * Must be paired with unregister. Calling it again without unregister makes EventBus throw,
     * because the same subscriber would be registered twice.
     */
    public void loadConfig() {
        EventBus.getDefault().register(this);
        //请求配置
        configRepository.getConfigV2(true, 0)
                .compose(RxUtil.applySchedulers())
                .subscribe(s -> view.showRegisterEntry(s), KLog::e);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives UIEvents on the main thread while registered. Type 1 clears the password field, and
     * every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(UIEvent uiEvent) {
        switch (uiEvent.type) {
            case 1:
                view.clearPassword();
                break;
            default:
                break;
        }
    }
}
