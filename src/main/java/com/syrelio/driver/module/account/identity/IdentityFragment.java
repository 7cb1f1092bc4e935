/*
 * Collects a phone number and an ID-card number and enables the next button only while the phone
 * has exactly 11 characters and the ID is non-empty. On click it checks the ID format and hands
 * both values to the injected presenter, which answers through openCodeActivity. The arguments set
 * by newInstance choose the title and notice text, and decide whether the phone field can be
 * edited. The fragment registers with EventBus in onCreateView and unregisters in onDestroy, and a
 * user event of type 3 finishes the hosting activity.
 */
package com.syrelio.driver.module.account.identity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qianxx.utils.AppManager;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.event.UserEvent;
import com.syrelio.driver.module.account.code.CodeActivity;
import com.syrelio.driver.module.account.identity.dagger.DaggerIdentifyComponent;
import com.syrelio.driver.module.account.identity.dagger.IdentifyModule;
import com.syrelio.driver.util.ExChangFilter;
import com.syrelio.driver.util.FilterUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdentityFragment extends BaseFragment implements IdentifyContract.View {

    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.img_phone_clear)
    ImageView mImgPhoneClear;

    @BindView(R.id.et_id)
    EditText mEtId;
    @BindView(R.id.img_id_clear)
    ImageView mImgIdClear;

    @BindView(R.id.tv_notice)
    TextView mTvNotice;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.img_head_left)
    ImageView mImgHeadLeft;


    /**
     * Both fields are filled from the arguments in onCreateView, and openCodeActivity later passes
     * firstLogin on to CodeActivity.
     */
    String phone;
    boolean firstLogin;
    @Inject
    IdentifyPresenter presenter;

    /**
     * The keys "PHONE" and "ISFIRSTLOGIN" must match the ones read in onCreateView, and a null
     * phone would make phone.trim() there throw.
     */
    public static IdentityFragment newInstance(String phone, boolean firstLogin) {

        Bundle args = new Bundle();
        args.putString("PHONE", phone);
        args.putBoolean("ISFIRSTLOGIN", firstLogin);
        IdentityFragment fragment = new IdentityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupListeners() {

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown while the field holds any text and set to GONE when it
                // is empty.
                mImgPhoneClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This counts raw characters, spaces included. Exactly 11 characters moves focus
                // to the ID field, and any other length, such as 10 or 12, disables the next
                // button.
                if (s.length() == 11) {
                    mEtId.requestFocus();
                    // a complete phone number with an empty ID leaves the button state unchanged
                    if (mEtId.getEditableText().length() <= 0) {
                        return;
                    }
                    // This is reached only with an 11-character phone and a non-empty ID.
                    mTvNext.setEnabled(true);
                } else {
                    mTvNext.setEnabled(false);
                }
            }
        });


        mEtId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mImgIdClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are read instead of s, so the button follows the pair: a trimmed ID
                // that is not empty and a trimmed phone of exactly 11 characters.
                if (mEtId.getEditableText().toString().trim().length() > 0
                        && mEtPhone.getEditableText().toString().trim().length() == 11) {
                    mTvNext.setEnabled(true);
                } else {
                    mTvNext.setEnabled(false);
                }
            }
        });


        mImgHeadLeft.setOnClickListener(view -> {
            // The host activity is removed from AppManager first and then finished.
            AppManager.removeActivity(getActivity());
            getActivity().finish();

        });


    }

    @Override
    public void openCodeActivity(String phone, String idCard) {
        // This contract callback adds the firstLogin flag from the arguments to the phone and ID
        // it receives.
        CodeActivity.start(getContext(), phone, firstLogin, idCard);
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection runs in onAttach, before onCreateView, so the presenter is set before any
        // listener or click can use it.
        DaggerIdentifyComponent.builder()
                .appComponent(getAppComponent())
                .identifyModule(new IdentifyModule(this))
                .build()
                .inject(this);

    }

    @OnClick({R.id.tv_next, R.id.img_phone_clear, R.id.img_id_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                String phone = mEtPhone.getEditableText().toString().trim();
                String id = mEtId.getEditableText().toString().trim();
                // The ID format is checked only here, since the watchers only require it to be
                // non-empty. A failing ID shows the message, and the presenter is not called.
                if(!FilterUtils.isIdCard(id)){
                    showMessage("请输入正确的身份证号");
                    return;
                }

                // Sends the trimmed text now in the field, since the local phone hides the phone
                // field read from the arguments.
                presenter.checkIdentity(phone, id);
                break;
            case R.id.img_phone_clear:
                // Setting empty text fires the watcher, which hides the clear icon and disables
                // the next button.
                mEtPhone.setText("");
                break;

            case R.id.img_id_clear:
                mEtId.setText("");
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_identity, container, false);
        ButterKnife.bind(this, mView);

        // getArguments() is null unless arguments were set, so the fragment must be created
        // through newInstance.
        phone = getArguments().getString("PHONE");
        firstLogin = getArguments().getBoolean("ISFIRSTLOGIN", false);

        // The listeners are added only later by setupListeners, so this prefilled text does not
        // run the watchers and the next button keeps its layout state.
        mEtPhone.setText(phone);

        // Puts the cursor after the prefilled number.
        Selection.setSelection(mEtPhone.getEditableText(), mEtPhone.getEditableText().length());
        // A prefilled 11-character number moves focus straight to the ID field.
        if(phone.trim().length() == 11){
            mEtId.requestFocus();
        }

        if (firstLogin) {
            mTvTitle.setText(R.string.first_login);
            mTvNotice.setText(R.string.first_login_change_pwd_notice);
            // On first login the phone stays fixed to the number that was passed in.
            mEtPhone.setEnabled(false);
        } else {
            mTvTitle.setText(R.string.forget_pwd_title);
            mTvNotice.setText(R.string.forget_pwd_change_notice);
        }

        // The ID is capped at 18 characters, and ExChangFilter runs before the length filter.
        mEtId.setFilters(new InputFilter[]{new ExChangFilter(), new InputFilter.LengthFilter(18)});

        setupListeners();

        // This is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent userEvent) {
        // Only events of type 3 act here, and all others are ignored.
        if (userEvent.type != 3) {
            return;
        }
        getActivity().finish();
    }
}
