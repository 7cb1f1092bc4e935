/*
 * Fragment for the carpool queue screen, injected with its presenter when it attaches. Its views
 * are bound in onCreateView, where it also starts the presenter's event bus and its first status
 * request. The presenter then drives the screen through the View methods. The onQueue field
 * remembers the last confirmed state, so one button can either join or quit. Teardown in
 * onDestroyView stops the event bus and the pending requests before the views go away.
 */
package com.syrelio.driver.module.main.home.queue;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.module.order.detail.OrderDetailActivity;

import javax.inject.Inject;

/**
 * The carpool queue screen: the queue state with the button that joins or quits, and the network,
 * GPS and socket indicators. Pushed orders open their detail from here.
 */
public class CarpoolQueueFragment extends BaseFragment implements CarpoolQueueContract.View {

    /**
     * Injected in onAttach, so it is already set when onCreateView runs.
     */
    @Inject
    CarpoolQueuePresenter presenter;

    /**
     * Bound by ButterKnife in onCreateView. These views are valid only between onCreateView and
     * onDestroyView.
     */
    @BindView(R.id.tv_queue_status)
    TextView mTvQueueStatus;
    @BindView(R.id.btn_queue)
    Button mBtnQueue;
    @BindView(R.id.tv_network)
    TextView mTvNetwork;
    @BindView(R.id.tv_gps)
    TextView mTvGps;
    @BindView(R.id.tv_socket)
    TextView mTvSocket;

    /** The queue state last shown; the button quits when true, joins when false. */
    private boolean onQueue;

    public static CarpoolQueueFragment newInstance() {
        return new CarpoolQueueFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds a new component for each attach. The module wraps this fragment as the
        // presenter's view, and the app component supplies the shared dependencies.
        DaggerCarpoolQueueComponent.builder()
                .appComponent(getAppComponent())
                .carpoolQueueModule(new CarpoolQueueModule(this))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mView is the base fragment's root field.
        mView = inflater.inflate(R.layout.fragment_carpool_queue, container, false);
        ButterKnife.bind(this, mView);
        // The event bus is registered before the first refresh, so pushed events that arrive while
        // the refresh is pending still reach the presenter.
        presenter.registerEventBus();
        // The button shows its default state until the server's answer arrives through showOnQueue
        // or showOffQueue.
        presenter.refreshQueueStatus();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's lifecycle to the presenter, which may start or stop work it
        // tracks while the screen is visible.
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        // Both steps happen before super.onDestroyView. This keeps events and finished requests
        // from reaching views that are being released.
        presenter.unregisterEventBus();
        presenter.unsubscribe();
        super.onDestroyView();
    }

    /**
     * Off the queue, the face audit that the server may ask for comes before joining.
     */
    @OnClick(R.id.btn_queue)
    public void onQueueClick() {
        // Relies on onQueue, which only showOnQueue and showOffQueue change. A waiting state keeps
        // the value from before the request.
        if (onQueue) {
            presenter.quitQueue();
        } else {
            presenter.verifyDepartFace();
        }
    }

    @Override
    public void showOnQueue() {
        // Records the state before drawing it, so the next click quits the queue.
        onQueue = true;
        mTvQueueStatus.setText(R.string.queue_on);
        mBtnQueue.setText(R.string.queue_quit);
        // Enabling the button again undoes the disable from showQueueWaiting.
        mBtnQueue.setEnabled(true);
    }

    @Override
    public void showOffQueue() {
        onQueue = false;
        mTvQueueStatus.setText(R.string.queue_off);
        mBtnQueue.setText(R.string.queue_join);
        mBtnQueue.setEnabled(true);
    }

    @Override
    public void showQueueWaiting() {
        mTvQueueStatus.setText(R.string.queue_waiting);
        // Turning the button off blocks a second join request until the server's answer calls
        // showOnQueue or showOffQueue.
        mBtnQueue.setEnabled(false);
    }

    @Override
    public void showError(String message) {
        // Uses the base fragment's message display.
        showMessage(message);
    }

    @Override
    public void showOrder(String orderUuid, boolean canDo) {
        // Opens the order detail activity by the order's id.
        OrderDetailActivity.start(getContext(), orderUuid);
    }

    @Override
    public void showNetworkStatus(boolean connected) {
        // Each indicator swaps between two string resources based on its flag.
        mTvNetwork.setText(connected ? R.string.duty_network_on : R.string.duty_network_off);
    }

    @Override
    public void showGpsStatus(boolean enabled) {
        mTvGps.setText(enabled ? R.string.duty_gps_on : R.string.duty_gps_off);
    }

    @Override
    public void showSocketStatus(boolean connected) {
        mTvSocket.setText(connected ? R.string.duty_socket_on : R.string.duty_socket_off);
    }
}
