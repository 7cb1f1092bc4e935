/*
 * Shows the form for choosing a new password at the end of a reset or first-login flow.
 * newInstance packs the phone, verification code, ID card and first-login flag into arguments,
 * which onCreateView reads back before the views are configured. The injected presenter does the
 * validation and the request. It calls back onResetResult, and the fragment then picks the next
 * screen and finishes its activity. Injection runs in onAttach, which comes before onCreateView in
 * the fragment lifecycle, so the presenter exists by the time any click can reach it.
 */
package com.syrelio.driver.module.account.newpwd;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qianxx.utils.RegUtils;
import com.socks.library.KLog;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.event.UserEvent;
import com.syrelio.driver.module.account.firstlogin.FirstLoginActivity;
import com.syrelio.driver.module.account.newpwd.dagger.DaggerNewPwdComponent;
import com.syrelio.driver.module.account.newpwd.dagger.NewPwdModule;
import com.syrelio.driver.module.login.LoginActivity;
import com.syrelio.driver.util.SpaceFilter;
import com.syrelio.driver.widget.SecKeyboardView;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class NewPwdFragment extends BaseFragment implements NewPwdContract.View {


    @BindView(R.id.img_head_left)
    ImageView mImgHeadLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.et_new_pwd)
    EditText mEtNewPwd;
    @BindView(R.id.iv_switch)
    ImageView mIvSwitch;
    @BindView(R.id.btn_submit)
    AppCompatButton mBtnSubmit;
    @BindView(R.id.keyboard_view)
    KeyboardView mKeyboardView;

    @Inject
    NewPwdPresenter presenter;


    private String phone;
    private boolean isFirstLogin;
    private String idCard;
    private String code;

    /**
     * The bundle keys here must match the ones read in onCreateView; a mismatch leaves those
     * fields null or false.
     */
    public static NewPwdFragment newInstance(String phone, boolean isFirstLogin, String idCard, String code) {

        Bundle args = new Bundle();
        args.putString("PHONE", phone);

        args.putBoolean("ISFIRSTLOGIN", isFirstLogin);
        args.putString("IDCARD", idCard);
        args.putString("CODE", code);
        NewPwdFragment fragment = new NewPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_new_pwd, container, false);
        ButterKnife.bind(this, mView);
        // getArguments() is null unless the fragment was created through newInstance, so other
        // construction paths would fail here.
        phone = getArguments().getString("PHONE");

        // Defaults to false, giving the forgot-password layout with no back arrow when the flag is
        // absent.
        isFirstLogin = getArguments().getBoolean("ISFIRSTLOGIN", false);
        idCard = getArguments().getString("IDCARD");
        code = getArguments().getString("CODE");
        setupViews();
        setupListeners();
        return mView;
    }

    private void setupViews() {

        // The back arrow is shown and clickable only in the first-login flow; otherwise it is
        // removed from layout and disabled.
        if (isFirstLogin) {
            mImgHeadLeft.setVisibility(View.VISIBLE);
            mImgHeadLeft.setEnabled(true);
        } else {
            mImgHeadLeft.setVisibility(View.GONE);
            mImgHeadLeft.setEnabled(false);
        }
        mTvTitle.setText(isFirstLogin ? R.string.first_login : R.string.forget_pwd_title);

        // setFilters replaces the whole filter array, so any later call must repeat SpaceFilter to
        // keep it.
        mEtNewPwd.setFilters(new InputFilter[]{new SpaceFilter(getContext())});
        if ("Alpha".contains("Beta") || "Alpha".contains("Gamma"))  {
            SpannableString ss = new SpannableString(getString(R.string.hint3));
            // The hint is sized at 16 dip, independent of the field's own text size.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mEtNewPwd.setHint(ss);
        } else {

            // LengthFilter(16) truncates input past 16 characters; pasting 20 characters into an
            // empty field keeps the first 16.
            mEtNewPwd.setFilters(new InputFilter[]{new SpaceFilter(getContext()), new InputFilter.LengthFilter(16)});
            SpannableString ss = new SpannableString("8~16位大小写字母、数字及符号");
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);

            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mEtNewPwd.setHint(ss);
        }

        if ("Alpha".equals("Delta")) {
            new SecKeyboardView(getActivity(), mEtNewPwd, mKeyboardView);
        }


    }

    private void setupListeners() {


        mEtNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the strong-password check on every keystroke and only logs the result; it
                // does not affect the button.
                KLog.e(RegUtils.isStrongPassword(mEtNewPwd.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEnabled;

                if ("Alpha".contains("Beta") || "Alpha".contains("Gamma"))  {
                    // These thresholds only gate the button; the presenter validates again on
                    // submit, including the pattern check.
                    isEnabled = s.length() >= 6;
                } else {
                    // For example, 7 characters leave submit disabled and the 8th enables it;
                    // deleting back to 7 disables it again.
                    isEnabled = s.length() >= 8;
                }
                mBtnSubmit.setEnabled(isEnabled);
            }
        });


        // Only reachable in the first-login flow, since the arrow is disabled otherwise.
        mImgHeadLeft.setOnClickListener((view) -> getActivity().finish());
    }

    @OnClick({R.id.btn_submit,
            R.id.iv_switch})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_switch:

                // The selected state of the toggle icon is the single source of truth for
                // visibility: selected means plain text.
                boolean isSelect = !mIvSwitch.isSelected();
                mIvSwitch.setSelected(isSelect);
                setPasswordVisible(isSelect);

                break;
            case R.id.btn_submit:

                // Leading and trailing whitespace is trimmed before validation, so the presenter's
                // length check counts the trimmed text.
                presenter.submitNewPwd(phone, code, idCard, mEtNewPwd.getEditableText().toString().trim());

                break;
        }

    }

    @Override
    public void onResetResult(boolean tempDriverHeld) {
        // The event is posted before navigation so subscribers hear of the reset even though this
        // activity is about to finish.
        EventBus.getDefault().post(new UserEvent(3));


        // FirstLoginActivity is reached only when both hold; a first login without a temp driver
        // entity falls through to the normal login screen.
        if (isFirstLogin && tempDriverHeld) {
            // The static flag is cleared on both paths before starting the next screen.
            NewPwdActivity.isShowing = false;

            FirstLoginActivity.start(getContext());
        } else {
            NewPwdActivity.isShowing = false;

            LoginActivity.start(getContext());
        }
        getActivity().finish();

    }

    @Override
    public boolean isNetworkRequired() {
        return false;
    }

    public void setPasswordVisible(boolean visible) {
        if (visible) {
            mEtNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Re-applies the selection to the end of the text, so toggling visibility leaves the
        // cursor after the last character.
        Selection.setSelection(mEtNewPwd.getEditableText(), mEtNewPwd.getEditableText().length());

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds a fresh component on every attach, binding this fragment as the contract view for
        // its presenter.
        DaggerNewPwdComponent.builder().appComponent(getAppComponent()).newPwdModule(new NewPwdModule(this)).build().inject(this);
    }
}
