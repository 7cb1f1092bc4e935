/*
 * Activity for one withdrawal. It passes the cashUuid from its intent to the details fragment,
 * which loads that withdrawal. The fragment reference comes from onAttachFragment, so recreation
 * does not add a second fragment.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.withdrawldetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

/**
 * The details of one withdrawal, named by its cashUuid.
 */
public class WithdrawDetailsActivity extends BaseActivity {

    /**
     * The same key is used by start and by onCreate.
     */
    private static final String EXTRA_CASH_UUID = "cashUuid";

    private WithdrawDetailsFragment fragment;

    /**
     * cashUuid is the id that the presenter sends to the server when it fetches the withdrawal.
     */
    public static void start(Context context, String cashUuid) {
        Intent intent = new Intent(context, WithdrawDetailsActivity.class);
        intent.putExtra(EXTRA_CASH_UUID, cashUuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_details);
        if (fragment == null) {
            // The id moves from the intent into the fragment's arguments. A restored fragment
            // keeps the id it had and skips this branch.
            fragment = WithdrawDetailsFragment.newInstance(getIntent().getStringExtra(EXTRA_CASH_UUID));
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof WithdrawDetailsFragment) {
            // Runs during super.onCreate for a restored fragment, before the null check above.
            this.fragment = (WithdrawDetailsFragment) fragment;
        }
    }
}
