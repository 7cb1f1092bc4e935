/*
 * Activity for the wallet. It shows the withdrawal records fragment and keeps a reference to it,
 * caught in onAttachFragment, so that recreation reuses the restored fragment.
 */
package com.syrelio.driver.module.main.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.WithdrawaleRecordFragment;

/**
 * The wallet: it shows the driver's withdrawal records.
 */
public class MyWalletActivity extends BaseActivity {

    private WithdrawaleRecordFragment fragment;

    /**
     * Starts the activity with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyWalletActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // The field is already set by onAttachFragment after recreation, so this branch runs only
        // on a fresh start.
        if (fragment == null) {
            fragment = WithdrawaleRecordFragment.newInstance();
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof WithdrawaleRecordFragment) {
            // Only the withdrawal records fragment is tracked here.
            this.fragment = (WithdrawaleRecordFragment) fragment;
        }
    }
}
