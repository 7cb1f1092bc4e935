/*
 * Defines the two sides of the carpool queue screen. The view draws queue states, errors, orders
 * and three connection indicators. The presenter talks to the server and pushes those states back
 * to the view. Joining starts with verifyDepartFace, which the screen's button calls when the
 * driver is off the queue. The face-audit and queue-request steps follow in the order their
 * comments describe.
 */
package com.syrelio.driver.module.main.home.queue;

import android.content.Context;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;
import com.syrelio.driver.data.entity.FaceVerifyEntity;

/**
 * MVP contract of the carpool queue screen: joining and quitting the queue, the connection
 * indicators and the pushed orders.
 */
public interface CarpoolQueueContract {

    /**
     * Implemented by CarpoolQueueFragment. The presenter holds it and must call it only while the
     * fragment's views exist.
     */
    interface View extends IBaseView<Presenter> {

        void showOnQueue();

        void showOffQueue();

        /**
         * Joining was asked for; the server has not confirmed it yet.
         */
        void showQueueWaiting();

        /**
         * The message is shown to the driver as it is given.
         */
        void showError(String message);

        /**
         * Opens the order's detail; canDo is true for an order dispatched to this driver.
         */
        void showOrder(String orderUuid, boolean canDo);

        /** Network connected (true) or lost. */
        void showNetworkStatus(boolean connected);

        /** GPS on (true) or off. */
        void showGpsStatus(boolean enabled);

        /** Push socket connected (true) or dropped. */
        void showSocketStatus(boolean connected);

        /**
         * Lets the presenter reach a Context through the view.
         */
        Context getContext();
    }

    /**
     * Lifecycle calls such as onResume, onPause and unsubscribe come from IBasePresenter, and the
     * fragment forwards them.
     */
    interface Presenter extends IBasePresenter {

        /**
         * Asks the server for the queue state and shows it.
         */
        void refreshQueueStatus();

        /**
         * Asks the server whether a face audit must come before joining, and runs it when it must.
         */
        void verifyDepartFace();

        /**
         * Runs the face audit with the server's token; account is the driver's login account.
         */
        void startFaceVerify(FaceVerifyEntity faceVerifyEntity, String account);

        /**
         * Tells the server the face audit's result: 1 passed, 0 not.
         */
        void informFaceResult(String account, int result);

        /**
         * Reports joining to the socket, then joins the queue on the server after 4 s or when
         * the socket acknowledges.
         */
        void scheduleRequestOnQueue();

        /**
         * Called by the button when the last state shown was on the queue.
         */
        void quitQueue();

        /**
         * Shows a pushed order's detail when the app is visible.
         */
        void loadOrder(String orderUuid, boolean canDo);
    }
}
