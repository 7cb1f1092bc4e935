/*
 * Opens the driver center screen, which holds one DriverCenterFragment in its container.
 */
package com.syrelio.driver.module.account.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

/**
 * The driver center.
 */
public class DriverCenterActivity extends BaseActivity {

    private DriverCenterFragment fragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DriverCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_center);
        // After recreation, super.onCreate restores the old fragment and onAttachFragment sets the
        // field, so this check skips adding a second copy.
        if (fragment == null) {
            fragment = DriverCenterFragment.newInstance();
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof DriverCenterFragment) {
            this.fragment = (DriverCenterFragment) fragment;
        }
    }
}
