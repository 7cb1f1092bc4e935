/*
 * Hosts the order-listening settings screen. start() opens it without a transition animation, and
 * onCreate inflates a container and adds one OrderSettingFragment unless a restored one has
 * already attached.
 */
package com.syrelio.driver.module.order.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

/**
 * 听单设置界面
 */
public class OrderSettingActivity extends BaseActivity {

    OrderSettingFragment fragment;

    /**
     * ctx must be an Activity, or the cast below throws ClassCastException.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, OrderSettingActivity.class);
        ctx.startActivity(intent);
        ((Activity) ctx).overridePendingTransition(0, 0);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof OrderSettingFragment) {
            this.fragment = (OrderSettingFragment) fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_setting);
        // super.onCreate re-attaches a restored fragment first, which sets the field through
        // onAttachFragment, so a recreated activity does not add a second copy.
        if (fragment == null) {
            addFragment(R.id.fragment_container, OrderSettingFragment.newInstance());
        }
    }
}
