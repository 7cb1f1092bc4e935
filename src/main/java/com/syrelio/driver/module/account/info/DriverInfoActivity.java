/*
 * Opens the driver info screen, which holds one DriverInfoFragment in its container.
 */
package com.syrelio.driver.module.account.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

/**
 * The driver's information.
 */
public class DriverInfoActivity extends BaseActivity {

    private DriverInfoFragment fragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DriverInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_info);
        // After recreation, super.onCreate restores the old fragment and onAttachFragment sets the
        // field, so this check skips adding a second copy.
        if (fragment == null) {
            fragment = DriverInfoFragment.newInstance();
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof DriverInfoFragment) {
            this.fragment = (DriverInfoFragment) fragment;
        }
    }
}
