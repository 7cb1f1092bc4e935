/*
 * Activity that hosts the settings fragment and offers two calls that set or clear the
 * keep-screen-on flag on its window. The fragment reference is kept through onAttachFragment, so a
 * recreated activity does not add a second fragment.
 */
package com.syrelio.driver.module.main.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

/**
 * The settings screen.
 */
public class SettingActivity extends BaseActivity {

    private SettingFragment fragment;

    /**
     * Starts the activity with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // After recreation, onAttachFragment has already set the field during super.onCreate, so
        // this is skipped.
        if (fragment == null) {
            fragment = SettingFragment.newInstance();
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SettingFragment) {
            // Catches both new and restored fragments.
            this.fragment = (SettingFragment) fragment;
        }
    }

    /** Keeps the screen on while this window shows. */
    public void turnLightOn() {
        // The flag belongs to this activity's window, so it does not outlast the screen. Whether
        // to call it rests with the caller.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Lets the screen turn off as the system decides. */
    public void turnLightOff() {
        // Clearing the flag when it was never set has no effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
