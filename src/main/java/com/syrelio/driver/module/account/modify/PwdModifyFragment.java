/*
 * A password-change screen with old, new and confirm fields, each with a clear icon, and a confirm
 * button that is enabled only while all three fields are non-empty. On confirm it requires
 * non-empty old and new values, checks the new password with RegUtils, requires the confirm field
 * to match, and then calls presenter.resetPassword. The presenter answers with onReloginRequired,
 * which shows a one-button dialog that calls presenter.logout. onLogoutSuccess then opens login
 * and finishes the activity. The back button and logout both clear PwdModifyActivity.isOpen before
 * finishing.
 */
package com.syrelio.driver.module.account.modify;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qianxx.utils.RegUtils;
import com.qianxx.view.HeadView;
import com.qianxx.view.dialog.CustomizeDialog;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.module.account.modify.dagger.DaggerPwdModifyComponent;
import com.syrelio.driver.module.account.modify.dagger.PwdModifyModule;
import com.syrelio.driver.module.login.LoginActivity;
import com.syrelio.driver.util.SpaceFilter;

import javax.inject.Inject;

public class PwdModifyFragment extends BaseFragment implements PwdModifyContract.View {

    @BindView(R.id.et_old_pw)
    EditText mEtOldPw;
    @BindView(R.id.img_old_clear)
    ImageView mImgOldClear;
    @BindView(R.id.et_new_pw)
    EditText mEtNewPw;
    @BindView(R.id.img_new_clear)
    ImageView mImgNewClear;
    @BindView(R.id.et_confirm_pw)
    EditText mEtConfirmPw;
    @BindView(R.id.img_confirm_clear)
    ImageView mImgConfirmClear;
    @BindView(R.id.btn_confirm_change)
    Button mBtnConfirmChange;

    @BindView(R.id.head_view)
    HeadView mHeadView;

    /**
     * It is injected in onAttach, before onCreateView runs.
     */
    @Inject PwdModifyPresenter presenter;

    public static PwdModifyFragment newInstance() {
        Bundle args = new Bundle();
        PwdModifyFragment fragment = new PwdModifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_pwd_modify, container, false);
        ButterKnife.bind(this, mView);

        // One shared watcher serves all three fields, because each change re-checks every icon and
        // the button.
        mEtOldPw.addTextChangedListener(inputWatcher);
        mEtNewPw.addTextChangedListener(inputWatcher);
        mEtConfirmPw.addTextChangedListener(inputWatcher);

        mEtNewPw.setFilters(new InputFilter[]{new SpaceFilter(getContext())});
        // This call replaces the array set on the line above, so it keeps the space filter beside
        // the 16-character limit.
        mEtNewPw.setFilters(new InputFilter[]{new SpaceFilter(getContext()), new InputFilter.LengthFilter(16)});
        //设置密码hint的文字大小
        SpannableString ss = new SpannableString(getString(R.string.hint4));
        // Because the second argument is true, the 16 is in dp.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16,true);
        if ("LeiLi".contains("YiXingTong") || "LeiLi".contains("YiXingTongSpecial")) {
            ss = new SpannableString(getString(R.string.hint3));
        }
        // The span covers the whole hint, so all of the hint text is drawn at 16dp.
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEtNewPw.setHint(ss);

        mHeadView.getLeftView().setOnClickListener(view -> {
            // isOpen is cleared before the activity finishes.
            PwdModifyActivity.isOpen = false;
            getActivity().finish();
        });

        return mView;
    }

    @OnClick({R.id.img_old_clear, R.id.img_new_clear, R.id.img_confirm_clear, R.id.btn_confirm_change})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_old_clear:
                mEtOldPw.setText("");
                return;
            case R.id.img_new_clear:
                mEtNewPw.setText("");
                return;
            case R.id.img_confirm_clear:
                mEtConfirmPw.setText("");
                return;
            case R.id.btn_confirm_change:
                    // The value is trimmed, so a whitespace-only old password counts as empty. For
                    // example, "   " enables the button through the watcher, but this check
                    // rejects it.
                    String oldPw = mEtOldPw.getText().toString().trim();
                    if (TextUtils.isEmpty(oldPw)) {
                        showMessage(getResources().getString(R.string.please_input_old_pw));
                        return;
                    }
                    String newPw = mEtNewPw.getText().toString().trim();
                    if (TextUtils.isEmpty(newPw)) {
                        showMessage(getResources().getString(R.string.please_input_new_pw));
                        return;
                    }
                    if((!"LeiLi".contains("YiXingTong")) && (!"LeiLi".contains("YiXingTongSpecial"))){
                        // On failure, the message is the same hint4 text that the new-password
                        // field shows as its hint.
                        if (!RegUtils.isValidPwd(newPw)) {
                            showMessage(getResources().getString(R.string.hint4));
                            return;
                        }
                    }else{

                        if (!RegUtils.isValidPwdVariant(newPw)) {
                            showMessage(getResources().getString(R.string.hint3));
                            return;
                        }
                    }


                    // Both values are trimmed before the comparison, so "abc123 " matches
                    // "abc123". A mismatch shows a message, and no request is sent.
                    if (mEtConfirmPw.getText().toString().trim().equals(newPw)) {
                        presenter.resetPassword(newPw, oldPw);
                        return;
                    } else {
                        showMessage(getResources().getString(R.string.new_cofirm_different));
                        return;
                    }

        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        DaggerPwdModifyComponent.builder()
                .setAppComponent(getAppComponent())
                .setModule(new PwdModifyModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showError(int errCode, String msg) {
        // The error code is ignored, and only the message is shown.
        showMessage(msg);
    }

    @Override
    public void onLogoutSuccess() {
        PwdModifyActivity.isOpen = false;
        // The login screen is opened before this activity finishes.
        LoginActivity.start(getContext());
        getActivity().finish();
    }

    @Override
    public void onReloginRequired() {
        showReloginDialog();
    }

    private void showReloginDialog(){
        // A successful reset requires a new login, so the single button logs out and then
        // dismisses the dialog.
        new CustomizeDialog(getContext()).setSingleButton().setContent(getString(R.string.relogin)).setPositiveButton("确定", dialog -> {
            presenter.logout();
            dialog.dismiss();
        }).show();
    }

    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All three fields are read instead of s, since the same watcher fires for each of
            // them.
            if (mEtOldPw.getText().toString().length() > 0) {
                mImgOldClear.setVisibility(View.VISIBLE);
            } else {
                mImgOldClear.setVisibility(View.GONE);
            }

            if (mEtNewPw.getText().toString().length() > 0) {
                mImgNewClear.setVisibility(View.VISIBLE);
            } else {
                mImgNewClear.setVisibility(View.GONE);
            }

            if (mEtConfirmPw.getText().toString().length() > 0) {
                mImgConfirmClear.setVisibility(View.VISIBLE);
            } else {
                mImgConfirmClear.setVisibility(View.GONE);
            }

            // The raw, untrimmed text is checked here, and the enabled state and background
            // drawable change together.
            if (TextUtils.isEmpty(mEtOldPw.getText().toString()) || TextUtils.isEmpty(mEtNewPw.getText().toString()) || TextUtils
                    .isEmpty(mEtConfirmPw.getText().toString())) {
                mBtnConfirmChange.setEnabled(false);
                mBtnConfirmChange.setBackgroundResource(R.drawable.dra_dark_btn_cant_press);
            } else {
                mBtnConfirmChange.setEnabled(true);
                mBtnConfirmChange.setBackgroundResource(R.drawable.sel_dark_btn);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
