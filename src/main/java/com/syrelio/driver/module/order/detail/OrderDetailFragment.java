/*
 * Shows one order, identified by the uuid in the fragment's arguments, and offers the driver the
 * step its state allows. The presenter is injected in onAttach, given the uuid and registered in
 * onCreate, subscribed and refreshed in onResume, unsubscribed in onPause and unregistered in
 * onDestroy. Taps go to the presenter, and its answers come back as the View callbacks. Most
 * callbacks just ask for the order again with a forced refresh, so showOrderDetail is the one
 * place the screen is drawn. Two dialogs are built here: the fare breakdown and the private-number
 * note shown before the first call.
 */
package com.syrelio.driver.module.order.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.data.entity.OrderCostEntity;
import com.syrelio.driver.data.entity.SwitchEntity;
import com.syrelio.driver.module.order.detail.dagger.DaggerOrderDetailComponent;
import com.syrelio.driver.module.order.detail.dagger.OrderDetailModule;
import com.syrelio.driver.module.vo.OrderVO;
import com.syrelio.driver.socket.SocketPushContent;
import com.syrelio.driver.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

/**
 * 订单详情: the order's data, its fare, calling the passenger and the step the order's state allows
 * (begin the pick-up at 200; remind to pay or take cash at 500).
 */
public class OrderDetailFragment extends BaseFragment implements OrderDetailContract.View {

    /**
     * Bundle key under which newInstance stores the order uuid and onCreate reads it back.
     */
    private static final String KEY_ORDER_UUID = "ORDER_UUID";

    /**
     * Filled by the Dagger component in onAttach and null before that, so nothing earlier in the
     * lifecycle may touch it.
     */
    @Inject
    OrderDetailPresenter presenter;

    /**
     * These views are set by ButterKnife.bind in onCreateView, so they are null until the first
     * view is created.
     */
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.ll_price)
    LinearLayout mLlPrice;
    @BindView(R.id.tvTag1)
    TextView mTvTag1;
    @BindView(R.id.divider1)
    View mDivider1;
    @BindView(R.id.tvTag2)
    TextView mTvTag2;
    @BindView(R.id.divider2)
    View mDivider2;
    @BindView(R.id.tvTag3)
    TextView mTvTag3;
    @BindView(R.id.divider3)
    View mDivider3;
    @BindView(R.id.tvTag4)
    TextView mTvTag4;
    @BindView(R.id.tv_continue)
    TextView mTvContinue;
    @BindView(R.id.tv_begin)
    TextView mTvBegin;
    @BindView(R.id.layout_detail)
    LinearLayout mLayoutDetail;

    /**
     * Passes the uuid through the arguments Bundle, which Android keeps when it recreates the
     * fragment; a constructor parameter would be lost.
     */
    public static OrderDetailFragment newInstance(String orderUuid) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ORDER_UUID, orderUuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens here rather than in onCreate because onCreate already calls the
        // presenter; OrderDetailModule hands this fragment to the presenter as its view.
        DaggerOrderDetailComponent.builder()
                .appComponent(getAppComponent())
                .orderDetailModule(new OrderDetailModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uuid is set before register(), so it is already in place for anything register()
        // starts.
        presenter.setOrderUuid(getArguments().getString(KEY_ORDER_UUID));
        presenter.register();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mView belongs to BaseFragment; the layout is inflated without attaching it, because the
        // fragment manager adds it to the container itself.
        mView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // subscribe comes before startRefresh on every resume; onPause undoes both with
        // unsubscribe, which by the contract also stops the 60 s refresh.
        presenter.subscribe();
        presenter.startRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroy() {
        // The presenter is unregistered before super.onDestroy runs, so it stops before the
        // fragment is torn down.
        presenter.unregister();
        super.onDestroy();
    }

    /**
     * Tags 3 and 4 and continue are bound too but stay hidden: this screen has no step for them.
     */
    @OnClick({R.id.tv_price, R.id.tvTag1, R.id.tvTag2, R.id.tvTag3, R.id.tvTag4, R.id.tv_continue, R.id.tv_begin,
            R.id.iv_phone, R.id.tv_price_detail})
    public void onClick(View v) {
        // tv_price and tv_price_detail both open the breakdown. showOrderDetail makes tvTag1 and
        // tvTag2 visible only at state 500 and tv_begin only at 200, so those taps arrive only in
        // those states.
        switch (v.getId()) {
            case R.id.tv_price:
            case R.id.tv_price_detail:
                showCost(presenter.getOrderCost());
                break;
            case R.id.iv_phone:
                callPassenger();
                break;
            case R.id.tv_begin:
                presenter.startPickUp();
                break;
            case R.id.tvTag1:
                presenter.rushFare();
                break;
            case R.id.tvTag2:
                presenter.receiveCash();
                break;
        }
    }

    /**
     * Lists the fare items under the total.
     */
    private void showCost(OrderCostEntity cost) {
        // A null item list counts as none, so before the order is loaded the dialog shows only the
        // total; with two items it lists two rows, each built from order_fare_item with the item's
        // name and fare.
        int count = cost.orderCostItemBean == null ? 0 : cost.orderCostItemBean.size();
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            OrderCostEntity.CostItemBean item = cost.orderCostItemBean.get(i);
            items[i] = getString(R.string.order_fare_item, item.name, item.fare);
        }
        // The title uses the same order_price format as the price field, so both show the total
        // the same way.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.order_price, cost.totalFare))
                .setItems(items, null)
                .show();
    }

    /**
     * The first call is preceded by a note on private numbers.
     */
    private void callPassenger() {
        // Once the note has been confirmed, taps call straight away; cancelling the dialog leaves
        // the flag set, so the note appears again on the next tap.
        if (!presenter.isPrivateNumberFirst()) {
            presenter.callPassenger();
            return;
        }
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.order_private_number_tip)
                .setPositiveButton(R.string.order_call, (dialog, which) -> {
                    // The flag is cleared before the call, so the note does not come back even if
                    // the call itself fails.
                    presenter.setPrivateNumberNotFirst();
                    presenter.callPassenger();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showOrderDetail(OrderVO order) {
        // The detail layout appears with the first loaded order and nothing here hides it again.
        mLayoutDetail.setVisibility(View.VISIBLE);
        mTvOrderNo.setText(getString(R.string.order_no, order.uuid));
        // Shows only the tail of the riding passenger's mobile, chosen as in OrderVO.getPhoneTail.
        mTvInfo.setText(getString(R.string.order_passenger, order.getPhoneTail()));
        // createTime is epoch milliseconds in the device's time zone; Locale.US keeps the digits
        // Western whatever the device language.
        mTvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(order.createTime)));
        mTvType.setText(order.appointment ? R.string.order_type_booked : R.string.order_type_now);
        mTvStatus.setText(statusText(order.subStatus));
        mTvStart.setText(order.originAddress);
        mTvEnd.setText(order.destAddress);
        // Goes through showFare, so the loaded total and the fare pushes share one format.
        showFare(order.totalFare);
        // The begin button exists only at 200; after the pick-up is reported and the order
        // reloaded with another state, it disappears.
        mTvBegin.setVisibility(order.subStatus == 200 ? View.VISIBLE : View.GONE);
        // At 500 the pay reminder (tag 1) and cash (tag 2) buttons show, together with the divider
        // between them; divider 2 and tags 3 and 4 are not touched here.
        int payVisibility = order.subStatus == 500 ? View.VISIBLE : View.GONE;
        mTvTag1.setVisibility(payVisibility);
        mDivider1.setVisibility(payVisibility);
        mTvTag2.setVisibility(payVisibility);
    }

    /**
     * Maps subStatus to its label; any code not listed, 900 among them, takes the 900 label.
     */
    @StringRes
    private static int statusText(int subStatus) {
        switch (subStatus) {
            case 100:
                return R.string.order_status_100;
            case 200:
                return R.string.order_status_200;
            case 210:
                return R.string.order_status_210;
            case 220:
                return R.string.order_status_220;
            case 300:
                return R.string.order_status_300;
            case 400:
                return R.string.order_status_400;
            case 500:
                return R.string.order_status_500;
            case 600:
                return R.string.order_status_600;
            default:
                // 900, the only state past 600
                return R.string.order_status_900;
        }
    }

    @Override
    public void showOrderError(String message) {
        // The server's message is shown as it is, and the screen keeps whatever it showed before.
        showMessage(message);
    }

    @Override
    public void showFare(double fare) {
        mTvPrice.setText(getString(R.string.order_price, fare));
    }

    @Override
    public void onPickUpSuccess(String orderUuid) {
        // Reloads the order with a forced refresh, so the state and the buttons follow the server.
        presenter.reqOrderDetail(true);
    }

    @Override
    public void receiveCashSuccess() {
        // Confirms the payment to the driver, then reloads so the pay buttons go once the state
        // leaves 500.
        showMessage(R.string.order_cash_received);
        presenter.reqOrderDetail(true);
    }

    /**
     * Nothing on this screen depends on the config switches.
     */
    @Override
    public void showConfig(SwitchEntity switchEntity) {
    }

    @Override
    public void configFailed() {
    }

    @Override
    public void showPushContent(SocketPushContent content) {
        // Rather than reading the push content, the whole order is loaded again; showPushUpdate
        // below does the same.
        presenter.reqOrderDetail(true);
    }

    @Override
    public void showPushUpdate(SocketPushContent content) {
        presenter.reqOrderDetail(true);
    }

    @Override
    public void orderCanceled() {
        // Only shows a message and leaves the screen open; onCancelOrderFinish is the callback
        // that closes the host activity.
        showMessage(R.string.order_canceled);
    }

    @Override
    public void onCancelOrderFinish() {
        getActivity().finish();
    }
}
