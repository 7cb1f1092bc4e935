/*
 * Drives the verification-code flow: sending a code, checking it, then running a face audit before
 * the password can be reset. sendCode and verifyCode pass the phone and code through
 * RandomUtil.encode to UserRepository and show the loading view while each request runs. A sent
 * code starts a 60-second countdown held in remainingSeconds and ticked by countdownRunnable on a
 * Handler. A correct code triggers a face-verification request whose entity starts the audit
 * through FaceManage. The audit outcome then opens the new-password screen or clears the input,
 * and is reported back.
 */
package com.syrelio.driver.module.account.code;

import android.os.Handler;
import android.widget.Toast;

import com.qianxx.network.RequestError;
import com.qianxx.utils.RxUtil;
import com.qianxx.utils.encode.RandomUtil;
import com.socks.library.KLog;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.entity.FaceVerifyEntity;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.face.FaceListener;
import com.syrelio.driver.face.AuditType;
import com.syrelio.driver.face.FaceManage;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CodePresenter extends BasePresenter implements CodeContract.Presenter{

    /**
     * Seconds before resend is enabled again; each tick of countdownRunnable subtracts one.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    CodeContract.View view;

    UserRepository userRepository;

    /**
     * Created along with the presenter, so the countdown runs on the looper of the thread that
     * built it.
     */
    private Handler handler = new Handler();
    private int remainingSeconds;

    @Inject
    public CodePresenter(CodeContract.View view, UserRepository userRepository) {
        this.view = view;
        this.userRepository = userRepository;


    }






    /**
     * 验证人脸识别结果
     * @param entity 参数
     * @param code
     */
    @Override
    public void verifyFace(FaceVerifyEntity entity, final String code, final String phone){
        // The token from the face-verification response starts the audit screen on the view's
        // context.
        FaceManage.getInstance().startFaceAudit(entity.getToken(), view.getContext());

        // The shared FaceManage listener is replaced on every call, so only the latest handler
        // reacts to a result.
        FaceManage.getInstance().setListener(new FaceListener() {
            @Override
            public void onFaceResult(int result) {
                // Only a pass opens the new-password screen, with the entered code as its token,
                // and reports 1. Fail, in-audit and exception clear the code input and report 0,
                // and the last two also show a toast. Any other value does nothing.
                switch (result){
                    case AuditType.PASS:
                        view.openNewPassword(code);
                        reportFaceResult(phone, 1);
                        break;
                    case AuditType.FAIL:
                        view.clearCodeInput();
                        reportFaceResult(phone, 0);
                        break;
                    case AuditType.IN_AUDIT:
                    case AuditType.EXCEPTION:
                        view.clearCodeInput();
                        Toast.makeText(view.getContext(), R.string.face_audit_fail, Toast.LENGTH_LONG).show();
                        reportFaceResult(phone, 0);
                        break;
                }
            }
        });
    }

    @Override
    public void sendCode(String phone){
        subscriptions.add(userRepository.sendCode(RandomUtil.encode(phone))
                .compose(RxUtil.applySchedulers())
                .doOnSubscribe(() -> view.showLoadingView(true))
                .doAfterTerminate(() -> view.hideLoadingView())
                .subscribe(s -> {
                    view.showNotice();
                    // Clearing any pending tick first keeps a resend from running two countdowns
                    // that would each subtract a second.
                    handler.removeCallbacks(countdownRunnable);
                    remainingSeconds = COUNTDOWN_SECONDS;
                    view.showCountdown(remainingSeconds);
                    // Example: after the first tick remainingSeconds is 59; the 60th tick shows 0
                    // and posts nothing more.
                    handler.postDelayed(countdownRunnable, 1000);
                }, e -> {
                    handleError(e, R.string.network_error, view, userRepository);

                }));

    }

    /**
     * 上报人脸识别结果
     * @param phone
     * @param result
     */
    @Override
    public void reportFaceResult(String phone, int result){
        // The response is ignored and errors are only logged.
        userRepository.faceInformResult(phone, result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> { }, KLog::e);
    }





    @Override
    public void verifyCode(String phone, String code){
        subscriptions.add(userRepository.verifyCode(RandomUtil.encode(phone), RandomUtil.encode(code))
                .compose(RxUtil.applySchedulers())
                .doOnSubscribe(() -> view.showLoadingView(true))
                .doAfterTerminate(() -> view.hideLoadingView())
                .subscribe(s -> {
                    // A correct code leads to a face-verification request for the same phone, sent
                    // without encoding, whose entity starts the audit.
                    subscriptions.add(userRepository.faceVerify("PASSWORD_FACE", phone)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(entity -> verifyFace(entity, code, phone), e -> {
                                // RequestError codes are acted on below; any other error shows
                                // the network message.
                                if(e instanceof RequestError){
                                    // Codes 1001 and 1003 only show the audit-failure toast. Codes
                                    // 1002 and 1004 open the new-password screen with the entered
                                    // code, skipping the audit. Any other code is only logged.
                                    switch (((RequestError) e).getErrCode()){
                                        case 1001:
                                        case 1003:
                                            Toast.makeText(view.getContext(), R.string.face_audit_fail, Toast.LENGTH_LONG).show();
                                            break;
                                        case 1002:
                                        case 1004:
                                            view.openNewPassword(code);
                                            break;
                                        default:
                                            KLog.e("其他错误");
                                            break;
                                    }
                                }else {

                                    handleError(e, R.string.network_error, view, userRepository);
                                }
                            }));
                }, e -> {
                    handleError(e, R.string.network_error, view, userRepository);
                    // After the generic handling, an error message that mentions the verification
                    // code also clears the input so the user can retype it.
                    if(e instanceof  RequestError){
                        if(((RequestError)e).getMessage()!=null&&((RequestError)e).getMessage().contains("验证码")){
                            view.clearCodeInput();
                        }
                    }

                }));
    }











    /**
     * Called from the fragment's onDestroy so no pending tick reaches a destroyed view.
     */
    public void stopCountdown(){
        if(handler != null)
        {
            handler.removeCallbacks(countdownRunnable);


        }
    }

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing itself first keeps only one tick pending, even if it had been posted twice.
            handler.removeCallbacks(countdownRunnable);
            remainingSeconds--;
            view.showCountdown(remainingSeconds);
            // Reposting stops once 0 has been shown, which leaves resend enabled.
            if (remainingSeconds > 0){
                handler.postDelayed(countdownRunnable,1000);
            }
        }
    };


}
