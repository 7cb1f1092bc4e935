/*
 * Activity that hosts the message list fragment and keeps it in a field. The field is set either
 * when onCreate adds the fragment or when onAttachFragment sees a restored one.
 */
package com.syrelio.driver.module.main.mine.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;

/**
 * The driver's messages.
 */
public class MessageActivity extends BaseActivity {

    private MessageFragment fragment;

    /**
     * Starts the activity with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // A fragment restored after recreation is caught in onAttachFragment and not added again.
        if (fragment == null) {
            // Stored right away, and stored again by onAttachFragment once the fragment attaches.
            fragment = MessageFragment.newInstance();
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MessageFragment) {
            // Runs during super.onCreate for a restored fragment, which keeps onCreate from adding
            // a duplicate.
            this.fragment = (MessageFragment) fragment;
        }
    }
}
