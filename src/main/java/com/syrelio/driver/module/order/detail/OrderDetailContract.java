/*
 * Splits the order detail screen into a presenter and a View. The presenter loads the order, runs
 * the driver's actions and listens for pushes, and it answers through the View's callbacks. The
 * fragment calls the presenter in a fixed order: setOrderUuid and register when created, subscribe
 * and startRefresh on resume, unsubscribe on pause and unregister on destroy. In the shown view,
 * the pick-up, cash and both push callbacks end in reqOrderDetail(true), so the screen is redrawn
 * from a freshly loaded order.
 */
package com.syrelio.driver.module.order.detail;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;
import com.syrelio.driver.data.entity.FaceVerifyEntity;
import com.syrelio.driver.data.entity.OrderCostEntity;
import com.syrelio.driver.data.entity.SwitchEntity;
import com.syrelio.driver.module.vo.OrderVO;
import com.syrelio.driver.module.vo.PassengerVO;
import com.syrelio.driver.socket.SocketPushContent;

/**
 * MVP contract of the order detail screen.
 */
public interface OrderDetailContract {

    interface View extends IBaseView<Presenter> {

        Context getContext();

        void showOrderDetail(OrderVO order);

        /**
         * The server knows no such order (20001); message is its answer.
         */
        void showOrderError(String message);

        /**
         * Called after startPickUp succeeds; the shown view reloads the order, so the begin button
         * stays only if the state is still 200.
         */
        void onPickUpSuccess(String orderUuid);

        void receiveCashSuccess();

        void showConfig(SwitchEntity switchEntity);

        void configFailed();

        /**
         * A fare push for this order.
         */
        void showFare(double fare);

        /**
         * A push (3004) that moved the screen to content.orderUuid.
         */
        void showPushContent(SocketPushContent content);

        /**
         * An update push (2004) that moved the screen to content.orderUuid.
         */
        void showPushUpdate(SocketPushContent content);

        /**
         * The passenger cancelled this order.
         */
        void orderCanceled();

        /**
         * The shown view finishes its host activity here.
         */
        void onCancelOrderFinish();
    }

    interface Presenter extends IBasePresenter {

        /**
         * The fragment sets it in onCreate just before register(), so it is already in place for
         * whatever register() starts.
         */
        void setOrderUuid(String uuid);

        String getOrderUuid();

        /**
         * Tells the server the face check's result (1 passed, 0 failed).
         */
        void faceInformResult(String account, int result);

        /**
         * The shown view passes true after the pick-up, cash and push callbacks; the answer comes
         * back through showOrderDetail or showOrderError.
         */
        void reqOrderDetail(boolean forceRefresh);

        /**
         * Makes the next subscribe() fetch the order from the server.
         */
        void disableFirstSubscribe();

        /**
         * Reports going to pick the passenger up; off duty, first the face check and going on duty.
         */
        void startPickUp();

        void verifyFace(LatLng latLng, FaceVerifyEntity faceVerifyEntity);

        String getPassengerPhone();

        PassengerVO getPassenger();

        /**
         * Reminds the passenger to pay.
         */
        void rushFare();

        /**
         * The loaded order's fare items and total; empty before the order is loaded.
         */
        OrderCostEntity getOrderCost();

        /**
         * Refreshes the order now and every 60 s until unsubscribe().
         */
        void startRefresh();

        /**
         * Reports that the passenger paid in cash.
         */
        void receiveCash();

        void reqConfig();

        /**
         * Calls the passenger through a private number, or directly when that fails.
         */
        void callPassenger();

        /**
         * Whether the driver has not yet been told about private numbers.
         */
        boolean isPrivateNumberFirst();

        /**
         * Called from the fragment's note dialog just before callPassenger, so that later taps go
         * straight to the call.
         */
        void setPrivateNumberNotFirst();
    }
}
