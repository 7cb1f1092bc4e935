/*
 * Presenter of the identity screen: it passes the phone and ID number straight back to the view,
 * which opens the code screen.
 */
package com.syrelio.driver.module.account.identity;

import com.syrelio.driver.common.BasePresenter;

import javax.inject.Inject;

public class IdentifyPresenter extends BasePresenter implements IdentifyContract.Presenter {

    private final IdentifyContract.View view;

    @Inject
    public IdentifyPresenter(IdentifyContract.View view) {
        this.view = view;
    }

    /**
     * No check is made here; empty or null values go through unchanged.
     */
    @Override
    public void checkIdentity(String phone, String idCard) {
        view.openCodeActivity(phone, idCard);
    }
}
