/*
 * Activity that puts the carpool queue fragment into its container and keeps a reference to it
 * through onAttachFragment. The reference is what tells onCreate whether a fragment already
 * exists.
 */
package com.syrelio.driver.module.main.home.queue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

/**
 * Hosts the carpool queue screen.
 */
public class CarpoolQueueActivity extends BaseActivity {

    private CarpoolQueueFragment fragment;

    /**
     * Starts the activity with no extras, because the fragment takes no arguments.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CarpoolQueueActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_queue);
        // A fragment restored after recreation was attached in super.onCreate; don't add another.
        if (fragment == null) {
            // The new fragment is not stored here; onAttachFragment records it when it attaches.
            addFragment(R.id.fragment_container, CarpoolQueueFragment.newInstance());
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof CarpoolQueueFragment) {
            // This also runs for a fragment restored during super.onCreate. Because it runs before
            // the null check, the check sees the restored fragment and does not add a second one.
            this.fragment = (CarpoolQueueFragment) fragment;
        }
    }
}
