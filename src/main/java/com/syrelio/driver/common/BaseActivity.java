/*
 * Gives every screen the same status bar colour, which subclasses may change through getBarColor,
 * and a one-call way to add a fragment.
 */
package com.syrelio.driver.common;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.syrelio.driver.R;

/**
 * Activity base: colours the status bar and hosts the screen's fragment.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getBarColor()));
        }
    }

    /** The status bar's colour. */
    @ColorRes
    public int getBarColor() {
        return R.color.colorPrimary;
    }

    protected void addFragment(@IdRes int containerId, Fragment fragment) {
        // Uses add rather than replace, so calling it twice stacks two fragments in the container.
        // The commit runs later on the main thread.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }
}
