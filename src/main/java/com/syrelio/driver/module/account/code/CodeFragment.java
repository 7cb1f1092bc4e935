/*
 * Verification-code screen for both first login and password recovery, chosen by the arguments
 * given to newInstance. On view creation it reads the phone, flag and ID card from the arguments,
 * asks the presenter to send a code, and forwards each code entry to presenter.verifyCode. The
 * presenter calls back into showCountdown, showNotice, clearCodeInput and openNewPassword. The
 * screen closes on a back tap or a UserEvent of type 3, and onDestroy stops the countdown and
 * releases subscriptions.
 */
package com.syrelio.driver.module.account.code;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.event.UserEvent;
import com.syrelio.driver.module.account.code.dagger.CodeModule;
import com.syrelio.driver.module.account.code.dagger.DaggerCodeComponent;
import com.syrelio.driver.module.account.newpwd.NewPwdActivity;
import com.syrelio.driver.widget.code.CodeInput;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CodeFragment extends BaseFragment implements CodeContract.View {

    /**
     * The keys written here must match those read in onCreateView; isFirstLogin also picks the
     * title and is passed on to the new-password screen.
     */
    public static CodeFragment newInstance(String phone, boolean isFirstLogin, String idCard){
        Bundle bundle = new Bundle();
        bundle.putString("PHONE", phone);
        bundle.putBoolean("ISFIRSTLOGIN", isFirstLogin);
        bundle.putString("IDCARD", idCard);
        CodeFragment fragment = new CodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.img_head_left)
    ImageView mImgHeadLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_notice)
    TextView mTvNotice;

    @BindView(R.id.code_input)
    CodeInput mCodeInput;

    @BindView(R.id.tv_resend)
    TextView mTvResend;

    @Inject
    CodePresenter presenter;

    String phone;
    boolean isFirstLogin;
    String idCard;

    @Override
    public void showCountdown(int time) {
        // Example: 42 shows the countdown text with 42 and disables resend; 0, reached when the
        // presenter's timer runs out, restores the resend text and re-enables it.
        if (time > 0){
            mTvResend.setText(getString(R.string.code_time, String.valueOf(time)));
            mTvResend.setEnabled(false);
        }else {
            mTvResend.setText(R.string.code_resend);
            mTvResend.setEnabled(true);
        }
    }

    @Override
    public void openNewPassword(String token) {
        // The phone, first-login flag and ID card from the arguments travel with the token to the
        // new-password screen.
        NewPwdActivity.start(getContext(), phone, isFirstLogin, idCard, token);

    }

    @Override
    public void clearCodeInput() {
        mCodeInput.clear();
    }

    @Override
    public void showNotice() {
        mTvNotice.setText(getString(R.string.code_notice, phone));
    }

    @Override
    public boolean isAutoLoadEnabled() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injected in onAttach so the presenter is ready before onCreateView sends the first code.
        DaggerCodeComponent.builder().appComponent(getAppComponent()).codeModule(new CodeModule(this)).build().inject(this);

    }

    @OnClick(R.id.tv_resend)
    public void onClick(){
        // Reachable only while showCountdown has left the resend text enabled.
        presenter.sendCode(phone);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_code, container, false);
        // Views must be bound before the title, input listener and back button are set below.
        ButterKnife.bind(this, mView);
        phone = getArguments().getString("PHONE");
        isFirstLogin = getArguments().getBoolean("ISFIRSTLOGIN", false);
        idCard = getArguments().getString("IDCARD");
        mTvTitle.setText(isFirstLogin ? R.string.first_login : R.string.forget_pwd_title);
        // The input widget's callback reads the current code at that moment and sends it with the
        // phone for checking.
        mCodeInput.setCodeInputListener(() -> {
            presenter.verifyCode(phone, mCodeInput.getCode());
        });
        mImgHeadLeft.setOnClickListener(v -> getActivity().finish());
        // Registered here and unregistered in onDestroy, so the UserEvent subscription lasts as
        // long as the fragment.
        EventBus.getDefault().register(this);
        // The first code is requested as soon as the screen opens, and its success starts the
        // countdown.
        presenter.sendCode(phone);
        return mView;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event){
        // Only type 3 is handled; it closes the host activity, and other types are ignored.
        switch (event.type){
            case 3:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing pending countdown ticks keeps the handler from calling showCountdown on a
        // destroyed view.
        presenter.stopCountdown();
        presenter.unsubscribe();
    }
}
