/*
 * Shows the duty state and the connection indicators, and forwards button taps to DutyPresenter,
 * which it gets from DaggerDutyComponent in onAttach. When the view is made, the presenter is
 * registered on the EventBus and asked for the duty status. It follows the fragment's resume and
 * pause, and is unregistered and unsubscribed when the view goes. The presenter calls back into
 * the show methods, which need the bound views.
 */
package com.syrelio.driver.module.main.duty;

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
import com.syrelio.driver.module.main.duty.dagger.DaggerDutyComponent;
import com.syrelio.driver.module.main.duty.dagger.DutyModule;
import com.syrelio.driver.module.order.detail.OrderDetailActivity;

import javax.inject.Inject;

/**
 * The home screen's duty part: the duty state with the button that changes it, and the network,
 * GPS and socket indicators. Pushed orders open their detail from here.
 */
public class DutyFragment extends BaseFragment implements DutyContract.View {

    /**
     * Set in onAttach, so it is ready before onCreateView uses it.
     */
    @Inject
    DutyPresenter presenter;

    @BindView(R.id.tv_duty_status)
    TextView mTvDutyStatus;
    @BindView(R.id.btn_duty)
    Button mBtnDuty;
    @BindView(R.id.tv_network)
    TextView mTvNetwork;
    @BindView(R.id.tv_gps)
    TextView mTvGps;
    @BindView(R.id.tv_socket)
    TextView mTvSocket;

    /** The duty state last shown; the button goes off duty when true, on duty when false. */
    private boolean onDuty;

    public static DutyFragment newInstance() {
        return new DutyFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs in onAttach, before any view callback, and builds a new component each
        // time the fragment attaches.
        DaggerDutyComponent.builder()
                .appComponent(getAppComponent())
                .dutyModule(new DutyModule(this))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mView is the base class's field; ButterKnife binds the views on it before the presenter
        // can call back.
        mView = inflater.inflate(R.layout.fragment_duty, container, false);
        ButterKnife.bind(this, mView);
        // Registers before asking for the status, so the presenter already hears events from then
        // on.
        presenter.registerEventBus();
        presenter.reqDutyStatus();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregisters and unsubscribes before the views are destroyed, so no event or pending
        // request reaches a view that is gone.
        presenter.unregisterEventBus();
        presenter.unsubscribe();
        super.onDestroyView();
    }

    /**
     * Off duty, the face audit that the server may ask for comes before going on duty.
     */
    @OnClick(R.id.btn_duty)
    public void onDutyClick() {
        if (onDuty) {
            presenter.reqOffDuty();
        } else {
            presenter.faceVerify();
        }
    }

    @Override
    public void showOnDuty() {
        onDuty = true;
        mTvDutyStatus.setText(R.string.duty_on);
        mBtnDuty.setText(R.string.duty_go_off);
        // Re-enables the button that showStartingDuty disabled.
        mBtnDuty.setEnabled(true);
    }

    @Override
    public void showOffDuty() {
        onDuty = false;
        mTvDutyStatus.setText(R.string.duty_off);
        mBtnDuty.setText(R.string.duty_go_on);
        mBtnDuty.setEnabled(true);
    }

    @Override
    public void showStartingDuty() {
        // Leaves onDuty unchanged and keeps the button disabled against repeat taps until
        // showOnDuty or showOffDuty enables it again.
        mTvDutyStatus.setText(R.string.duty_starting);
        mBtnDuty.setEnabled(false);
    }

    @Override
    public void showNetworkStatus(boolean connected) {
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

    @Override
    public void showOrderDetail(String orderUuid, boolean queued) {
        // Opens the order detail using the fragment's host as the context.
        OrderDetailActivity.start(getContext(), orderUuid);
    }
}
