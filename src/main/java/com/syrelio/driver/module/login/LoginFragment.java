/*
 * Shows the login form and implements the view side of the login contract. Dagger injects the
 * presenter in onAttach, before onCreateView binds the views, asks the presenter to load remote
 * config and prefills the saved account. Two text watchers enable the login button when the phone
 * has 11 characters and the password at least 6, and disable it when the edited field falls short.
 * Clicks pass the credentials to the presenter, which answers through openIdentity,
 * navigateToMain, showAccountBlocked or clearPassword. onDestroyView undoes the event-bus
 * registration made in loadConfig.
 */
package com.syrelio.driver.module.login;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qianxx.utils.PhoneUtils;
import com.qianxx.view.dialog.CustomizeDialog;
import com.syrelio.driver.R;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.config.H5Type;
import com.syrelio.driver.data.entity.SwitchEntity;
import com.syrelio.driver.module.account.identity.IdentityActivity;
import com.syrelio.driver.module.login.dagger.DaggerLoginComponent;
import com.syrelio.driver.module.login.dagger.LoginModule;
import com.syrelio.driver.module.main.MainActivity;
import com.syrelio.driver.module.web.H5Activity;
import com.syrelio.driver.module.web.RegisterActivity;
import com.syrelio.driver.util.SpaceFilter;
import com.syrelio.driver.widget.SecKeyboardView;

import javax.inject.Inject;

/**
 * 登录页面
 */
public class LoginFragment extends BaseFragment implements LoginContract.View {

    @BindView(R.id.img_head_left)
    ImageView mImgHeadLeft;
    @BindView(R.id.et_login_phone)
    EditText mEtLoginPhone;
    @BindView(R.id.et_login_pwd)
    EditText mEtLoginPwd;
    @BindView(R.id.btn_login)
    AppCompatButton mBtnLogin;
    @BindView(R.id.tv_register)
    TextView mTvRegister;

    @BindView(R.id.img_phone_clear)
    ImageView mImgPhoneClear;
    @BindView(R.id.img_pwd_clear)
    ImageView mImgPwdClear;

    @BindView(R.id.iv_switch)
    ImageView mIvSwitch;

    @BindView(R.id.ll_agree)
    LinearLayout mLlAgree;
    @BindView(R.id.keyboard_view)
    KeyboardView mKeyboardView;

    /**
     * Injected in onAttach, which runs before onCreateView first uses it.
     */
    @Inject
    LoginPresenter presenter;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void showRegisterEntry(SwitchEntity switchEntity) {
        if (switchEntity != null) {
            // The register link is shown and enabled only when DRIVER_REGISTER is the string "1".
            // Any other value hides and disables it, and a null entity leaves it as it was.
            if ("1".equals(switchEntity.DRIVER_REGISTER)) {
                mTvRegister.setVisibility(View.VISIBLE);
                mTvRegister.setEnabled(true);
            } else {
                mTvRegister.setVisibility(View.GONE);
                mTvRegister.setEnabled(false);
            }
        }
    }

    @Override
    public void openIdentity(String account) {
        IdentityActivity.start(getContext(), account, true);
    }

    @Override
    public void setPasswordVisible(boolean pwdVisible) {
        // HideReturnsTransformationMethod shows plain text. Swapping the transformation can move
        // the cursor, so the selection is put back at the end of the text.
        mEtLoginPwd.setTransformationMethod(pwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        Selection.setSelection(mEtLoginPwd.getEditableText(),
                mEtLoginPwd.getEditableText().length());
    }

    @Override
    public void showAccountBlocked(String msg) {
        // A null or empty server message falls back to a fixed blocked-account text.
        if (TextUtils.isEmpty(msg)) msg = "您的账号已被封";
        CustomizeDialog blockedDialog;
        // Both dialogs share the title and confirm button. The second one adds a cancel button
        // that dismisses the dialog first and then dials R.string.contact_phone.
        if ("AcmeRide".contains("GammaCoach")) {
            blockedDialog = new CustomizeDialog(getContext()).initStyle()
                    .setTitle("账号被封")
                    .setContent(msg)
                    .setConfirmButton("我知道了", CustomizeDialog::dismiss);
        } else {
            blockedDialog = new CustomizeDialog(getContext()).initStyle()
                    .setTitle("账号被封")
                    .setContent(msg)
                    .setConfirmButton("我知道了", CustomizeDialog::dismiss)
                    .setCancelButton("联系客服", dialog -> {
                        dialog.dismiss();
                        PhoneUtils.callPhone(getContext(), R.string.contact_phone);
                    });
        }
        blockedDialog.show();

    }

    @Override
    public void clearPassword() {
        mEtLoginPwd.getEditableText().clear();
    }

    @Override
    public void navigateToMain() {
        startActivity(new Intent(getContext(), MainActivity.class));
        // Finishing the host activity removes login from the back stack, so pressing back in main
        // does not return here.
        getActivity().finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // LoginModule(this) supplies this fragment as the contract View. Injecting here ensures
        // the presenter exists before onCreateView.
        DaggerLoginComponent.builder()
                .appComponent(getAppComponent())
                .loginModule(new LoginModule(this))
                .build()
                .inject(this);
    }

    @OnClick({R.id.img_head_left, R.id.btn_login, R.id.tv_register, R.id.tv_login_forget, R.id.img_phone_clear, R.id.img_pwd_clear, R.id.ll_agree, R.id.iv_switch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head_left:
                getActivity().finish();
                break;
            case R.id.btn_login:
                // isAgree is passed as true, so the presenter's agreement check does not reject a
                // login from this button. Both fields are trimmed first.
                presenter.login(mEtLoginPhone.getEditableText().toString().trim(),
                        mEtLoginPwd.getEditableText().toString().trim(), true);
                break;
            case R.id.tv_register:
                // The register page is an H5 page on AppConfig.HOST, scoped by APP_ID and opened
                // in RegisterActivity.
                String registerUrl = AppConfig.HOST + "/h5/agreement/" + AppConfig.APP_ID + "/select/business.yueyue";
                RegisterActivity.start(getContext(), registerUrl, "司机申请");
                break;
            case R.id.tv_login_forget:
                // Forgot-password reuses IdentityActivity with false, while openIdentity passes
                // true after a first login. The typed phone is prefilled.
                IdentityActivity.start(getContext(), mEtLoginPhone.getEditableText().toString().trim(), false);
                break;
            case R.id.img_phone_clear:
                mEtLoginPhone.setText("");
                break;
            case R.id.img_pwd_clear:
                mEtLoginPwd.setText("");
                break;
            case R.id.iv_switch:
                // The switch's selected state doubles as the password-visibility flag, so each tap
                // flips both.
                boolean visible = !mIvSwitch.isSelected();
                mIvSwitch.setSelected(visible);
                setPasswordVisible(visible);

                break;
            case R.id.ll_agree:
                String agreementUrl;
                // The agreement path depends on the flavor check. Every variant appends APP_ID as
                // the appid query parameter.
                if ("AcmeRide".equals("DeltaGo")) {
                    agreementUrl = AppConfig.HOST + "/h5/agreement/taxi.yueyue?appid=" + AppConfig.APP_ID;
                } else if ("AcmeRide".equals("DeltaGoPlus")) {
                    agreementUrl = AppConfig.HOST + "/h5/agreement/spec.yueyue?appid=" + AppConfig.APP_ID;
                } else {
                    agreementUrl = AppConfig.HOST + "/h5/driver/userAgreement.yueyue?appid=" + AppConfig.APP_ID;
                }
                H5Activity.start(getContext(), H5Type.USER_AGREEMENT, agreementUrl);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, mView);
        //加载配置
        presenter.loadConfig();

        // The account is prefilled before the watchers are attached, so setText neither runs their
        // focus or button logic nor shows the clear icon, which is why the icon is shown here by
        // hand.
        if (!TextUtils.isEmpty(presenter.getAccount())) {
            mEtLoginPhone.setText(presenter.getAccount());
            mImgPhoneClear.setVisibility(View.VISIBLE);
            Selection.setSelection(mEtLoginPhone.getEditableText(), mEtLoginPhone.getEditableText().length());
        }
        mEtLoginPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible exactly while the field holds any text.
                mImgPhoneClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reaching 11 characters moves focus to the password. For example, typing the 11th
                // digit while the password has 4 characters focuses the password and returns
                // before enabling login.
                if (s.length() == 11) {
                    mEtLoginPwd.requestFocus();
                    if (mEtLoginPwd.getEditableText().length() < 6) return;
                    mBtnLogin.setEnabled(true);
                } else {
                    mBtnLogin.setEnabled(false);
                }
            }
        });

        mEtLoginPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mImgPwdClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 6) {
                    // This mirrors the phone watcher. A password of 6 or more characters enables
                    // login only if the phone already has 11; otherwise the button keeps its last
                    // state.
                    if (mEtLoginPhone.getEditableText().length() != 11) return;
                    mBtnLogin.setEnabled(true);
                } else {
                    mBtnLogin.setEnabled(false);
                }

            }
        });
        // Password input goes through SpaceFilter and is then cut to 16 characters by
        // LengthFilter, so an enabled login carries 6 to 16 characters.
        mEtLoginPwd.setFilters(new InputFilter[]{new SpaceFilter(getActivity()), new InputFilter.LengthFilter(16)});


        if ("AcmeRide".equals("EpsilonLine")) {
            new SecKeyboardView(getActivity(), mEtLoginPwd, mKeyboardView);

        }
        mImgHeadLeft.setImageResource(R.drawable.sel_head_view_left_login);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs each view creation with one unregister, undoing the EventBus registration made by
        // loadConfig in onCreateView.
        presenter.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The resume right after creation is skipped. Later resumes put focus in the phone field,
        // with the cursor at the end when it has text.
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (mEtLoginPhone.getText().toString().length() > 0) {
            mEtLoginPhone.requestFocus();
            mEtLoginPhone.setSelection(mEtLoginPhone.getText().toString().length());
        } else {
            mEtLoginPhone.requestFocus();
        }
    }

    /**
     * True for each new instance and cleared on its first onResume.
     */
    private boolean firstResume = true;
}
