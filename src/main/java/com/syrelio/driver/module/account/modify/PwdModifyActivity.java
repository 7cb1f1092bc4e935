/*
 * Opens the change-password screen, which holds one PwdModifyFragment, and raises a static flag
 * that other code can read while the screen is up.
 */
package com.syrelio.driver.module.account.modify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

/**
 * Hosts the change-password screen.
 */
public class PwdModifyActivity extends BaseActivity {

    /** True while the screen is open; the fragment clears it when it leaves. */
    public static boolean isOpen;

    private PwdModifyFragment fragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PwdModifyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Set on every creation, recreation included, before the fragment is added; being static,
        // it is shared by all instances and outlives any one activity.
        isOpen = true;
        // A fragment restored after recreation is already attached.
        if (fragment == null) {
            fragment = PwdModifyFragment.newInstance();
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PwdModifyFragment) {
            this.fragment = (PwdModifyFragment) fragment;
        }
    }
}
