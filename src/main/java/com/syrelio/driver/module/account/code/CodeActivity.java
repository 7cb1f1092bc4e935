/*
 * Starts the SMS code screen with the phone, first-login flag and ID number as intent extras, and
 * passes them into the one CodeFragment it hosts. The extras are read only when the fragment is
 * first created here, not when a restored fragment reattaches.
 */
package com.syrelio.driver.module.account.code;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

/**
 * Hosts the SMS code screen.
 */
public class CodeActivity extends BaseActivity {

    private static final String EXTRA_PHONE = "PHONE";
    private static final String EXTRA_FIRST_LOGIN = "ISFIRSTLOGIN";
    private static final String EXTRA_ID_CARD = "IDCARD";

    private CodeFragment fragment;

    /**
     * idCard may be null; getStringExtra then reads it back as null too.
     */
    public static void start(Context context, String phone, boolean isFirstLogin, String idCard) {
        Intent intent = new Intent(context, CodeActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_FIRST_LOGIN, isFirstLogin);
        intent.putExtra(EXTRA_ID_CARD, idCard);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // A fragment restored after recreation is already attached.
        if (fragment == null) {
            // A missing first-login extra defaults to false, and missing strings arrive as null.
            fragment = CodeFragment.newInstance(getIntent().getStringExtra(EXTRA_PHONE),
                    getIntent().getBooleanExtra(EXTRA_FIRST_LOGIN, false), getIntent().getStringExtra(EXTRA_ID_CARD));
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof CodeFragment) {
            this.fragment = (CodeFragment) fragment;
        }
    }
}
