/*
 * Starts the new-password screen carrying the phone, first-login flag, ID number and SMS code, and
 * passes all four into the one NewPwdFragment it hosts. It also raises a static isShowing flag on
 * creation, which the fragment clears when it leaves, so other code can tell whether this screen
 * is up.
 */
package com.syrelio.driver.module.account.newpwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

/**
 * Hosts the new-password screen.
 */
public class NewPwdActivity extends BaseActivity {

    /** True while the screen is open; the fragment clears it when it leaves. */
    public static boolean isShowing;

    /**
     * These keys match those of CodeActivity and IdentityActivity for the same values.
     */
    private static final String EXTRA_PHONE = "PHONE";
    private static final String EXTRA_FIRST_LOGIN = "ISFIRSTLOGIN";
    private static final String EXTRA_ID_CARD = "IDCARD";
    private static final String EXTRA_CODE = "CODE";

    private NewPwdFragment fragment;

    /**
     * @param code the verified SMS code, which authorises the reset
     */
    public static void start(Context context, String phone, boolean isFirstLogin, String idCard, String code) {
        Intent intent = new Intent(context, NewPwdActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_FIRST_LOGIN, isFirstLogin);
        intent.putExtra(EXTRA_ID_CARD, idCard);
        intent.putExtra(EXTRA_CODE, code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Set on each creation before the fragment is added; static, so it describes the screen
        // rather than one instance.
        isShowing = true;
        // A fragment restored after recreation is already attached.
        if (fragment == null) {
            // A missing flag reads as false; missing strings arrive at the fragment as null.
            fragment = NewPwdFragment.newInstance(getIntent().getStringExtra(EXTRA_PHONE),
                    getIntent().getBooleanExtra(EXTRA_FIRST_LOGIN, false), getIntent().getStringExtra(EXTRA_ID_CARD),
                    getIntent().getStringExtra(EXTRA_CODE));
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof NewPwdFragment) {
            this.fragment = (NewPwdFragment) fragment;
        }
    }
}
