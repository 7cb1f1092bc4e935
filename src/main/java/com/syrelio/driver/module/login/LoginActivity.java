/*
 * Hosts the login screen. start() opens it at the root of a fresh task, onCreate() adds a
 * LoginFragment to the container, and onAttachFragment() keeps the field pointing at whichever
 * LoginFragment is attached.
 */
package com.syrelio.driver.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

public class LoginActivity extends BaseActivity {

    private LoginFragment fragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity Context start it, and CLEAR_TASK removes every activity
        // already in the task, so back cannot return to screens from the previous session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!"AcmeRide".contains("BetaCab")) {
            // FLAG_SECURE blocks screenshots and screen recording of the window that holds the
            // password form.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_login);
        // When the activity is recreated, super.onCreate reattaches the saved fragment and
        // onAttachFragment stores it, so this check avoids adding a second copy.
        if (fragment == null) {
            fragment = LoginFragment.newInstance();
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public int getBarColor() {
        return R.color.white;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof LoginFragment) {
            this.fragment = (LoginFragment) fragment;
        }
    }
}
