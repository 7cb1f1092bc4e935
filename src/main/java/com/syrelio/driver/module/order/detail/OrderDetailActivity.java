/*
 * Activity that opens one order. It passes the order id from its intent into a new detail
 * fragment, and it tracks that fragment through onAttachFragment so recreation does not add a
 * second one.
 */
package com.syrelio.driver.module.order.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

/**
 * Hosts the detail of one order.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * The same key is written by start and read in onCreate.
     */
    private static final String KEY_ORDER_UUID = "ORDER_UUID";

    private OrderDetailFragment fragment;

    /**
     * The carpool queue screen calls this when it shows a pushed order.
     */
    public static void start(Context context, String orderUuid) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(KEY_ORDER_UUID, orderUuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // A fragment restored after recreation is already attached here.
        if (fragment == null) {
            // The order id moves into the fragment. A restored fragment skips this branch and
            // keeps its own id.
            addFragment(R.id.fragment_container, OrderDetailFragment.newInstance(getIntent().getStringExtra(KEY_ORDER_UUID)));
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof OrderDetailFragment) {
            // Catches restored fragments during super.onCreate, before the null check runs.
            this.fragment = (OrderDetailFragment) fragment;
        }
    }
}
