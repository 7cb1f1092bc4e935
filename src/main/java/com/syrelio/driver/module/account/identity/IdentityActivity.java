/*
 * Starts the identity screen with the phone and first-login flag as extras and hosts one
 * IdentityFragment built from them. The same screen serves first login and forgotten password,
 * told apart only by that flag.
 */
package com.syrelio.driver.module.account.identity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

/**
 * Hosts the identity screen.
 */
public class IdentityActivity extends BaseActivity {

    /**
     * Same key strings as CodeActivity uses for the same values; each activity reads only its own
     * intent.
     */
    private static final String EXTRA_PHONE = "PHONE";
    private static final String EXTRA_FIRST_LOGIN = "ISFIRSTLOGIN";

    private IdentityFragment fragment;

    /**
     * @param phone      prefilled; must not be null
     * @param firstLogin true for a first login (the phone is fixed), false for a forgotten password
     */
    public static void start(Context context, String phone, boolean firstLogin) {
        Intent intent = new Intent(context, IdentityActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_FIRST_LOGIN, firstLogin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // A fragment restored after recreation is already attached.
        if (fragment == null) {
            // A missing flag reads as false, the forgotten-password case; a missing phone arrives
            // as null.
            fragment = IdentityFragment.newInstance(getIntent().getStringExtra(EXTRA_PHONE),
                    getIntent().getBooleanExtra(EXTRA_FIRST_LOGIN, false));
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof IdentityFragment) {
            this.fragment = (IdentityFragment) fragment;
        }
    }
}
