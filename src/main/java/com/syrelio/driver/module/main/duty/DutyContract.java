/*
 * Contract between the duty screen and its presenter. The view only displays states and opens
 * orders, while the presenter asks the server, runs the face audit and turns pushed events into
 * view calls.
 */
package com.syrelio.driver.module.main.duty;

import android.content.Context;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;
import com.syrelio.driver.data.entity.FaceVerifyEntity;

/**
 * MVP contract of the home duty screen: going on and off duty, the connection indicators and the
 * pushed orders.
 */
public interface DutyContract {

    interface View extends IBaseView<Presenter> {

        /**
         * showOnDuty and showOffDuty also end the starting state that showStartingDuty begins.
         */
        void showOnDuty();

        void showOffDuty();

        /**
         * Going on duty was asked for; the server has not confirmed it yet.
         */
        void showStartingDuty();

        /**
         * The status calls take the current state only, so repeating a value just redraws the same
         * text.
         */
        void showNetworkStatus(boolean connected);

        void showGpsStatus(boolean enabled);

        void showSocketStatus(boolean connected);

        /**
         * Opens the order's detail; queued is true for an order dispatched to this driver.
         */
        void showOrderDetail(String orderUuid, boolean queued);

        /**
         * Gives the presenter a Context for the work that needs one.
         */
        Context getContext();
    }

    /**
     * Going on duty runs faceVerify first; going off duty calls reqOffDuty directly.
     */
    interface Presenter extends IBasePresenter {

        /**
         * Asks the server for the duty status and shows it.
         */
        void reqDutyStatus();

        /**
         * Reports going on duty to the socket, then goes on duty on the server.
         */
        void reqOnDuty();

        /**
         * The view calls this directly, without the face audit that going on duty needs.
         */
        void reqOffDuty();

        /**
         * Asks the server whether a face audit must come first, and runs it when it must.
         */
        void faceVerify();

        /**
         * Runs the face audit with the server's token; account is the driver's login account.
         */
        void startFaceVerify(FaceVerifyEntity data, String account);

        /**
         * Tells the server the face audit's result: 1 passed, 0 not.
         */
        void informFaceResult(String account, int result);

        /**
         * Shows a pushed order's detail while the driver is still on duty.
         */
        void pushOrderDetail(String orderUuid, boolean queued);
    }
}
