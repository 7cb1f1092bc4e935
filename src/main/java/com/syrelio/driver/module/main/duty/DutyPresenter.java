/*
 * Runs the driver's on-duty screen by turning duty requests into repository calls, EventBus socket
 * events and view updates, and by deciding when pushed orders are shown. Going on duty starts a
 * four-second countdown, or starts at once on network event type 7. It then uploads the last known
 * position, or a fixed fallback coordinate, and speaks a prompt on success. While autoAccept is
 * true a pushed order is shown at once; after that, later orders wait in pendingOrderUuids, which
 * a two-second ticker drains while the screen is resumed. registerEventBus must be called before
 * onNetworkEvent and onOrderEvent receive anything.
 */
package com.syrelio.driver.module.main.duty;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.qianxx.network.RequestError;
import com.qianxx.utils.RxUtil;
import com.socks.library.KLog;
import com.syrelio.driver.R;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.amap.AMapManager;
import com.syrelio.driver.data.duty.DutyRepository;
import com.syrelio.driver.data.entity.FaceVerifyEntity;
import com.syrelio.driver.data.order.OrderRepository;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.event.NetworkEvent;
import com.syrelio.driver.event.OrderEvent;
import com.syrelio.driver.face.AuditType;
import com.syrelio.driver.face.FaceManage;
import com.syrelio.driver.socket.SocketEvent;
import com.syrelio.driver.socket.SocketPushContent;
import com.syrelio.driver.socket.message.UploadLocationMessage;
import com.syrelio.driver.socket.message.base.MessageType;
import com.syrelio.driver.util.ScreenUtil;
import com.syrelio.driver.util.SpeechUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DutyPresenter extends BasePresenter implements DutyContract.Presenter {
    private DutyContract.View view;
    private DutyRepository dutyRepository;
    private OrderRepository orderRepository;
    private UserRepository userRepository;
    private final AMapManager aMapManager;
    private Subscription startSubscription;

    private Subscription queueSubscription;

    /**
     * Set by onResume and onPause; together with the screen state it decides in isAppVisible
     * whether an order may be shown.
     */
    private boolean resumed = false;
    /**
     * True means the next new order is shown at once. pushOrderDetail clears it, and only the
     * ticker sets it back, on a tick that finds the pending list empty.
     */
    private boolean autoAccept = true;
    /**
     * Changed by order event type 2. It is read when onResume decides whether to start the ticker
     * and when a new order (type 2000) arrives.
     */
    private boolean orderListenEnabled = true;
    /**
     * Starts true and is updated from duty-status and on/off-duty results; most order events are
     * dropped while it is false.
     */
    private boolean onDuty = true;
    private LatLng location;
    /**
     * Waiting order uuids with the newest at index 0; the ticker shows and removes index 0 first.
     */
    private List<String> pendingOrderUuids = new ArrayList<>();

    @Inject
    public DutyPresenter(DutyContract.View view, DutyRepository dutyRepository, OrderRepository orderRepository, UserRepository userRepository, AMapManager aMapManager) {
        this.view = view;
        this.dutyRepository = dutyRepository;
        this.orderRepository = orderRepository;
        this.userRepository = userRepository;
        this.aMapManager = aMapManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (orderListenEnabled) {
            // The first tick comes two seconds after resume. The flag is read only here, so a
            // later change by event type 2 affects the ticker only from the next onResume.
            queueSubscription = Observable.interval(2, TimeUnit.SECONDS)
                    .compose(RxUtil.applySchedulers())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // Example: with the list [B, A], one tick shows B, the next shows A,
                            // and the third finds the list empty and turns autoAccept back on.
                            if (!pendingOrderUuids.isEmpty()) {
                                view.showOrderDetail(pendingOrderUuids.get(0), false);
                                pendingOrderUuids.remove(0);
                            } else {
                                autoAccept = true;
                            }
                        }
                    }, KLog::e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Stopping the ticker leaves queued uuids in the list, so they are shown after the next
        // resume.
        if (queueSubscription != null && !queueSubscription.isUnsubscribed()) {
            queueSubscription.unsubscribe();
        }
    }

    @Override
    public void reqDutyStatus() {
        subscriptions.add(dutyRepository.reqDutyStatus(true)
                .compose(RxUtil.applySchedulers())
                .subscribe(status -> {
                    // Only status "2" counts as on duty. Either way a SocketEvent 105 carries the
                    // matching flag.
                    if ("2".equals(status)) {
                        onDuty = true;
                        view.showOnDuty();
                        EventBus.getDefault().post(new SocketEvent(105, true));
                    } else {
                        onDuty = false;
                        view.showOffDuty();
                        EventBus.getDefault().post(new SocketEvent(105, false));
                    }
                }, KLog::e));
    }

    private String buildLocationMessage(int bizStatus, LatLng location, String positionType) {
        UploadLocationMessage message = new UploadLocationMessage();
        message.setAppid(view.getContext().getString(R.string.yueyue_appkey));
        message.setBizStatus(bizStatus);
        // The area code is an empty string when there is no location fix.
        message.setAreaCode(aMapManager.getLastLocation() == null ? "" : aMapManager.getLastLocation().getAdCode());
        message.setDriverType(AppConfig.getDriverType());
        message.setLat(location.latitude);
        message.setLng(location.longitude);
        message.setPositionType(positionType);
        message.setDistance(0);
        message.setCarLevelType(userRepository.getCarLevelType());
        message.setClientUuid(userRepository.getLocalDriverUuid());
        message.setDriverUuid(userRepository.getLocalDriverUuid());
        // The current time in milliseconds, as text, serves as this upload's id.
        message.setLocationUuid(System.currentTimeMillis() + "");
        message.setType(MessageType.UPLOAD_LOCATION);
        return JSON.toJSONString(message);
    }

    @Override
    public void reqOnDuty() {
        // doOnSubscribe posts the socket event and shows the starting state right away. goOnDuty
        // runs only after the four seconds. A timer error resets the view to off duty and shows a
        // failure text.
        startSubscription = Observable.timer(4, TimeUnit.SECONDS)
                .compose(RxUtil.applySchedulers())
                .doOnSubscribe(() -> {
                    EventBus.getDefault().post(new SocketEvent(108, 3, "SJSB"));
                    view.showStartingDuty();
                })
                .subscribe(aLong -> goOnDuty()
                        , throwable -> {
                    view.showOffDuty();
                    view.showMessage("出车失败，请稍后再试");
                });
    }

    private void goOnDuty() {
        // Without a last fix, the fixed fallback coordinate is sent instead.
        if (aMapManager.getLastLocation() != null) {
            location = new LatLng(aMapManager.getLastLocation().getLatitude(), aMapManager.getLastLocation().getLongitude());
        } else {
            location = new LatLng(24.487662, 118.104384);
        }
        // Going on duty uses business status 3; reqOffDuty sends 4 with its own position type.
        String locationMsg = buildLocationMessage(3, location, "SJSB");
        subscriptions.add(dutyRepository.reqOnDuty(location.longitude, location.latitude, locationMsg)
                .compose(RxUtil.applySchedulers())
                .subscribe(empty -> {
                    // Duty state changes only when the server accepts. A failure shows the error
                    // and puts the view back to off duty.
                    onDuty = true;
                    view.showOnDuty();
                    SpeechUtil.speak(view.getContext(), "开始接单");
                }, e -> {
                    KLog.e(e);
                    handleError(e, R.string.network_error, view, userRepository);
                    view.showOffDuty();
                }));
    }

    @Override
    public void reqOffDuty() {
        // Uses the same position fallback as goOnDuty.
        if (aMapManager.getLastLocation() != null) {
            location = new LatLng(aMapManager.getLastLocation().getLatitude(), aMapManager.getLastLocation().getLongitude());
        } else {
            location = new LatLng(24.487662, 118.104384);
        }
        String locationMsg = buildLocationMessage(4, location, "SJXB");
        subscriptions.add(dutyRepository.reqOffDuty(location.longitude, location.latitude, locationMsg)
                .compose(RxUtil.applySchedulers())
                .doOnNext(empty -> EventBus.getDefault().post(new SocketEvent(108, 4, "SJXB")))
                .subscribe(empty -> {
                    onDuty = false;
                    view.showOffDuty();
                    SpeechUtil.speak(view.getContext(), "停止接单");
                }, e -> {
                    handleError(e, R.string.network_error, view, userRepository);
                }));
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {
        switch (event.type) {
            case 1:
                view.showNetworkStatus(true);
                break;
            case 2:
                view.showNetworkStatus(false);
                break;
            case 3:
                view.showGpsStatus(true);
                break;
            case 4:
                view.showGpsStatus(false);
                break;
            case 5:
                view.showSocketStatus(true);
                break;
            case 6:
                view.showSocketStatus(false);
                break;
            case 7:
                // Cancels a countdown that is still running so the timer does not also call
                // goOnDuty. goOnDuty runs here whether or not the countdown was pending.
                if (startSubscription != null && !startSubscription.isUnsubscribed()) {
                    startSubscription.unsubscribe();
                }
                goOnDuty();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        switch (event.type) {
            // These types skip the listen flag, onDuty and the ignore list, and go straight to
            // pushOrderDetail with queued set to true. Visibility and the server's duty status are
            // still checked there.
            case 2001:
            case 2005:
                if (event.data == null) return;
                SocketPushContent pushContent = (SocketPushContent) event.data;
                pushOrderDetail(pushContent.orderUuid, true);
                EventBus.getDefault().post(new SocketEvent(108, 2
                        , "DDPD", pushContent.orderUuid));
                EventBus.getDefault().post(new SocketEvent(108, 1, "SJCF", pushContent.orderUuid));
                break;
            case 2000:
                if (event.data == null) return;
                // New orders are dropped entirely, not queued, when listening is off or the driver
                // is off duty.
                if (!orderListenEnabled) return;
                if (!onDuty) return;
                SocketPushContent content = (SocketPushContent) event.data;
                // An ignored order ends the stream with an error, so only other orders reach the completion action
                orderRepository.ignoreList()
                        .filter(ignoredUuids -> {
                            for (String ignoredUuid : ignoredUuids) {
                                if (ignoredUuid.equals(content.orderUuid)) {
                                    return null;
                                }
                            }
                            return true;
                        })
                        .compose(RxUtil.applySchedulers())
                        .subscribe(KLog::e, KLog::e, () -> {
                            if (autoAccept) {
                                pushOrderDetail(content.orderUuid, false);
                            } else {
                                // Inserting at index 0 makes the newest waiting order the next one
                                // the ticker shows.
                                pendingOrderUuids.add(0, content.orderUuid);
                            }
                        });
                break;
            case 1013:
            case 2002:
            case 3004:
            case 3006:
                // Rebuilds the list without every copy of the given uuid; for example, [A, B, A]
                // with A removed becomes [B].
                if (event.data == null) return;
                if (!onDuty) return;
                SocketPushContent canceledContent = (SocketPushContent) event.data;
                List<String> list = new ArrayList<>(pendingOrderUuids);
                pendingOrderUuids.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (!canceledContent.orderUuid.equals(list.get(i))) {
                        pendingOrderUuids.add(list.get(i));
                    }
                }
                break;
            case 2:
                if (event.data == null) return;
                // The payload is cast directly to boolean.
                orderListenEnabled = (boolean) event.data;
                break;
            // Types 4000 and 5000 apply the same removal, but their payload is the uuid string
            // itself rather than push content.
            case 4000:
                if (event.data == null) return;
                if (!onDuty) return;
                String orderUuid = (String) event.data;
                List<String> orderUuids = new ArrayList<>(pendingOrderUuids);
                pendingOrderUuids.clear();
                for (int i = 0; i < orderUuids.size(); i++) {
                    if (!orderUuid.equals(orderUuids.get(i))) {
                        this.pendingOrderUuids.add(orderUuids.get(i));
                    }
                }
                break;
            case 5000:
                if (event.data == null) return;
                if (!onDuty) return;
                String robOrderUuid = (String) event.data;
                List<String> dispatchOrderUuids = new ArrayList<>(pendingOrderUuids);
                pendingOrderUuids.clear();
                for (int i = 0; i < dispatchOrderUuids.size(); i++) {
                    if (!robOrderUuid.equals(dispatchOrderUuids.get(i))) {
                        this.pendingOrderUuids.add(dispatchOrderUuids.get(i));
                    }
                }
                break;
        }
    }

    @Override
    public void startFaceVerify(FaceVerifyEntity data, String account) {
        FaceManage.getInstance().startFaceAudit(data.getToken(), view.getContext());
        // The listener is registered after the audit starts. PASS goes on duty and reports 1.
        // EXCEPTION and IN_AUDIT show a toast and report 0. FAIL reports 0 silently.
        FaceManage.getInstance().setListener(result -> {
            switch (result) {
                case AuditType.EXCEPTION:
                case AuditType.IN_AUDIT:
                    Toast.makeText(view.getContext(), R.string.face_audit_fail, Toast.LENGTH_LONG).show();
                    informFaceResult(account, 0);
                    break;
                case AuditType.PASS:
                    reqOnDuty();
                    informFaceResult(account, 1);
                    break;
                case AuditType.FAIL:
                    informFaceResult(account, 0);
                    break;
            }
        });
    }

    @Override
    public void faceVerify() {
        String account = userRepository.getAccount();
        userRepository.faceVerify("DEPART_FACE", account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data ->
                        startFaceVerify(data, account)
                        , throwable -> {
                            if (throwable instanceof RequestError) {
                                // Codes 1001 and 1003 show the face-audit failure toast. Codes
                                // 1002 and 1004 skip the face check and start the duty countdown
                                // directly.
                                switch (((RequestError) throwable).getErrCode()) {
                                    case 1001:
                                    case 1003:
                                        Toast.makeText(view.getContext(), R.string.face_audit_fail, Toast.LENGTH_LONG).show();
                                        return;
                                    case 1002:
                                    case 1004:
                                        reqOnDuty();
                                        return;
                                    default:
                                        // Other request codes log this text instead of the error.
                                        KLog.e("其他错误");
                                }
                            } else {
                                // Errors that are not a RequestError show the network message.
                                handleError(throwable, R.string.network_error, view, userRepository);
                            }
                        });
    }

    @Override
    public void informFaceResult(String account, int result) {
        // Reports 1 for a pass and 0 otherwise. The reply is ignored and errors are only logged.
        userRepository.faceInformResult(account, result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(empty -> {
                }, KLog::e);
    }

    private boolean isAppVisible() {
        // The screen counts as visible when the presenter is resumed or, failing that, when the
        // device screen is on.
        return resumed || ScreenUtil.isScreenOn(view.getContext());
    }


    @Override
    public void pushOrderDetail(String orderUuid, boolean queued) {
        // When not visible the order is neither shown nor queued, and autoAccept keeps its value.
        if (!isAppVisible()) return;
        // Cleared before the request, so orders arriving while this one loads are queued rather
        // than shown over it.
        autoAccept = false;
        subscriptions.add(dutyRepository.reqDutyStatus(false)
                .compose(RxUtil.applySchedulers())
                .flatMap(status -> {
                    // Re-checks duty status first. Any status other than "2" completes empty, so
                    // nothing is shown and no error is logged.
                    if ("2".equals(status)) {
                        return orderRepository.reqOrderDetail(orderUuid, true).compose(RxUtil.applySchedulers());
                    } else {
                        return Observable.empty();
                    }
                })
                .subscribe(response -> {
                    view.showOrderDetail(response.uuid, queued);
                }, KLog::e));
    }
}
