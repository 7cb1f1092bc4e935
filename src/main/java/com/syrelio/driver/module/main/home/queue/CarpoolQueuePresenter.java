/*
 * Drives the carpool queue screen: it joins and leaves the driver queue through CarpoolRepository,
 * puts a departure face check in front of joining, and turns pushed orders into view calls.
 * Joining runs verifyDepartFace, then startFaceVerify, then scheduleRequestOnQueue, whose
 * four-second timer ends in requestOnQueue; network event 7 cuts that wait short. Pushed orders
 * arrive through onOrderEvent, which needs registerEventBus first and stops after
 * unregisterEventBus. While idle, an order is loaded at once. Otherwise it is stacked in
 * queuedOrders, which a two-second poll drains one entry per tick; onResume starts the poll and
 * onPause stops it.
 */
package com.syrelio.driver.module.main.home.queue;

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
import com.syrelio.driver.data.carpool.CarpoolRepository;
import com.syrelio.driver.data.entity.FaceVerifyEntity;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.event.NetworkEvent;
import com.syrelio.driver.event.OrderEvent;
import com.syrelio.driver.face.AuditType;
import com.syrelio.driver.face.FaceManage;
import com.syrelio.driver.module.vo.QueueVO;
import com.syrelio.driver.socket.SocketData;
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
import rx.schedulers.Schedulers;

public class CarpoolQueuePresenter extends BasePresenter implements CarpoolQueueContract.Presenter {

    private CarpoolQueueContract.View view;
    private CarpoolRepository carpoolRepository;
    private UserRepository userRepository;
    private final AMapManager aMapManager;
    private Subscription delaySubscription;
    private Subscription pollSubscription;
    /**
     * True between onResume and onPause. It is one of the conditions canPollQueue accepts for
     * loading an order.
     */
    private boolean resumed = false;
    /**
     * Starts true. loadOrder clears it, and only a poll tick that finds queuedOrders empty sets it
     * again, so after one load a push event 2000 is stacked rather than loaded until such a tick
     * happens.
     */
    private boolean idle = true;
    /**
     * Set by order event 2 from a Boolean payload. When false, event 2000 pushes are dropped and
     * onResume starts no poll, but a poll that is already running keeps going.
     */
    private boolean orderPushEnabled = true;
    /**
     * Set only by scheduleRequestOnQueue and cleared by either outcome of requestOnQueue. While it
     * is set, a failed queue request also shows the throwable's message to the driver.
     */
    private boolean isShowing = false;
    /**
     * Pushed orders waiting to be shown. Event 2000 inserts at index 0 and the poll reads index 0,
     * so the most recent push is shown first; events 2002, 3004, 3006 and 4000 delete every entry
     * with the matching order UUID.
     */
    private List<SocketData> queuedOrders = new ArrayList<SocketData>();

    @Inject
    public CarpoolQueuePresenter(CarpoolQueueContract.View view, CarpoolRepository carpoolRepository,
                                 UserRepository userRepository, AMapManager aMapManager) {
        this.view = view;
        this.carpoolRepository = carpoolRepository;
        this.userRepository = userRepository;
        this.aMapManager = aMapManager;
    }

    /**
     * Packs the driver's position into an UPLOAD_LOCATION message and serializes it with fastjson.
     * The area code comes from the map manager's last fix while lat/lng come from the argument.
     * Distance is fixed at zero, the local driver UUID fills both the client and driver fields,
     * and the current epoch milliseconds as a string serve as the location UUID.
     */
    private String buildUploadLocationJson(int bizStatus, LatLng latLng, String positionType) {
        UploadLocationMessage message = new UploadLocationMessage();
        message.setAppid(view.getContext().getString(R.string.yueyue_appkey));
        message.setBizStatus(bizStatus);
        message.setAreaCode(aMapManager.getLastLocation().getAdCode());
        message.setDriverType(AppConfig.getDriverType());
        message.setLat(latLng.latitude);
        message.setLng(latLng.longitude);
        message.setPositionType(positionType);
        message.setDistance(0d);
        message.setCarLevelType(userRepository.getCarLevelType());
        message.setClientUuid(userRepository.getLocalDriverUuid());
        message.setDriverUuid(userRepository.getLocalDriverUuid());
        message.setLocationUuid(System.currentTimeMillis() + "");
        message.setType(MessageType.UPLOAD_LOCATION);

        return JSON.toJSONString(message);
    }

    /**
     * Reads the last map fix and asks the server to put the driver on the queue at that point. On
     * success the view switches to on-queue and the device speaks a start-queue prompt. On failure
     * the error goes through handleError and the view falls back to off-queue; the raw message is
     * shown as well only when a scheduled request set isShowing.
     */
    private void requestOnQueue() {
        KLog.d("isShow", isShowing);
        LatLng latLng = new LatLng(aMapManager.getLastLocation().getLatitude(), aMapManager.getLastLocation().getLongitude());
        buildUploadLocationJson(3, latLng, "SJSB");
        subscriptions.add(carpoolRepository.reqOnQueue(latLng.longitude, latLng.latitude, "")
                .compose(RxUtil.applySchedulers())
                .subscribe(s -> {
                    isShowing = false;
                    view.showOnQueue();
                    SpeechUtil.speak(view.getContext(), "开始排队");
                }, throwable -> {
                    if (isShowing) {
                        isShowing = false;
                        view.showError(throwable.getMessage());
                    }
                    handleError(throwable, R.string.network_error, view, userRepository);
                    view.showOffQueue();
                }));
    }

    /**
     * Order loading is allowed when the screen is resumed or the display is on, but never while
     * the screen is locked; for example, a resumed screen that is locked returns false.
     */
    private boolean canPollQueue() {
        return (resumed || ScreenUtil.isScreenOn(view.getContext())) && !ScreenUtil.isScreenLocked(view.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (orderPushEnabled) {
            // Every two seconds, show the newest queued order or mark the presenter idle
            pollSubscription = Observable.interval(2L, TimeUnit.SECONDS)
                    .compose(RxUtil.applySchedulers())
                    .subscribe(aLong -> {
                        // Reading the head and removing it on the same tick shows each stacked
                        // order once, and the view always gets canDo false for these.
                        if (!queuedOrders.isEmpty()) {
                            view.showOrder(queuedOrders.get(0).orderUuid, false);
                            queuedOrders.remove(0);
                        } else {
                            idle = true;
                        }
                    }, KLog::e);
        }
    }

    @Override
    public void startFaceVerify(FaceVerifyEntity faceVerifyEntity, String account) {
        FaceManage.getInstance().startFaceAudit(faceVerifyEntity.getToken(), view.getContext());
        // Result 1 joins the queue and reports success. Result -1 reports failure with no toast, and
        // 2 or -2 report failure with a toast. Any other result does nothing.
        FaceManage.getInstance().setListener(result -> {
            switch (result){
                case AuditType.PASS:
                    // A passed audit goes through the same four-second wait as any other scheduled
                    // queue join before the server is called.
                    scheduleRequestOnQueue();
                    informFaceResult(account, 1);
                    break;
                case AuditType.FAIL:
                    informFaceResult(account, 0);
                    break;
                case AuditType.IN_AUDIT:
                case AuditType.EXCEPTION:
                    Toast.makeText(view.getContext(), R.string.face_audit_fail, Toast.LENGTH_LONG).show();
                    informFaceResult(account, 0);
                    break;
            }
        });
    }

    @Override
    public void informFaceResult(String account, int result) {
        userRepository.faceInformResult(account, result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                }, KLog::e);
    }

    @Override
    public void loadOrder(String orderUuid, boolean canDo) {
        // Returns without touching idle, so a 2000 push that arrives while the screen is locked is
        // neither shown nor stacked.
        if (!canPollQueue()) {
            return;
        }
        idle = false;
        // Queue status is requested first and its value is not used. The order detail is fetched
        // only after it succeeds, so a failed status call means the order is never shown. Errors
        // are only logged, and idle stays false until a poll tick finds the list empty.
        subscriptions.add(carpoolRepository.reqQueueStatus()
                .compose(RxUtil.applySchedulers())
                .flatMap(queueEntity -> carpoolRepository.reqDetailOrder(orderUuid)
                        .compose(RxUtil.applySchedulers()))
                .subscribe(orderEntity -> {
                    view.showOrder(orderEntity.uuid, canDo);
                }, KLog::e));
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Stopping the poll here leaves stacked orders waiting until the next onResume, which
        // builds a fresh interval.
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
    }

    @Override
    public void refreshQueueStatus() {
        // Maps the server queue status to a QueueVO and shows on-queue only when its onQueue flag
        // equals 1; any other value, including 0, shows off-queue.
        subscriptions.add(carpoolRepository.reqQueueStatus()
                .map(QueueVO::createFrom)
                .compose(RxUtil.applySchedulers())
                .subscribe(qv -> {
                    if (1 == qv.onQueue) {
                        view.showOnQueue();
                    } else {
                        view.showOffQueue();
                    }
                }, throwable -> handleError(throwable, R.string.network_error, view, userRepository)));
    }


    @Override
    public void scheduleRequestOnQueue() {
        isShowing = true;
        // Kept in its own field, so network event 7 can cancel the wait and queue at once, and in
        // subscriptions, so scheduling again or closing the screen cancels it.
        subscriptions.remove(delaySubscription);
        delaySubscription = Observable.timer(4L, TimeUnit.SECONDS)
                .compose(RxUtil.applySchedulers())
                .doOnSubscribe(() -> {
                    SocketEvent event = new SocketEvent(108, 3, "SJSB");
                    EventBus.getDefault().post(event);
                    view.showQueueWaiting();
                })
                .subscribe((aLong) -> {
                    requestOnQueue();
                }, throwable -> {
                    handleError(throwable, R.string.network_error, view, userRepository);
                    view.showOffQueue();
                });
        subscriptions.add(delaySubscription);
    }

    @Override
    public void quitQueue() {
        // The view shows off-queue and the leave-queue prompt is spoken only after the server
        // confirms; on failure only handleError runs, and the view keeps its current state.
        subscriptions.add(carpoolRepository.reqOffQueue()
                .compose(RxUtil.applySchedulers())
                .subscribe(s -> {
                    view.showOffQueue();
                    SpeechUtil.speak(view.getContext(), "退出排队");
                }, throwable -> handleError(throwable, R.string.network_error, view, userRepository)));
    }

    @Override
    public void verifyDepartFace() {
        String account = userRepository.getAccount();
        // Asks the server for a DEPART_FACE verification token for the stored account, then runs
        // the face audit with it.
        userRepository.faceVerify("DEPART_FACE", account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(faceVerifyEntity -> {
                    startFaceVerify(faceVerifyEntity, account);
                }, throwable -> {
                    if (throwable instanceof RequestError) {
                        // Codes 1001 and 1003 show the audit-failed toast and stop there. Codes
                        // 1002 and 1004 go straight to the scheduled queue join without a face
                        // audit.
                        switch (((RequestError)throwable).getErrCode()) {
                            case 1001:
                            case 1003:
                                Toast.makeText(view.getContext(), R.string.face_audit_fail, Toast.LENGTH_LONG).show();
                                return;
                            case 1002:
                            case 1004:
                                scheduleRequestOnQueue();
                                return;
                            default:
                                // For other RequestError codes a fixed text is logged instead of
                                // the throwable.
                                KLog.e("其他错误");
                                break;
                        }
                    } else {
                        // Errors that are not a RequestError show the network message.
                        handleError(throwable, R.string.network_error, view, userRepository);
                    }
                });
    }

    /**
     * Must come before onNetworkEvent and onOrderEvent can receive anything; unregisterEventBus
     * ends that delivery.
     */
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
                if (delaySubscription != null && !delaySubscription.isUnsubscribed()) {
                    delaySubscription.unsubscribe();
                }
                requestOnQueue();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        switch (event.type) {

            // A dispatched order is loaded with canDo true. Then a DDPD socket event (108, 2) and
            // an SJCF event (108, 1) are posted for it, in that order, even when loadOrder
            // returned early. Case 2001 repeats the same steps.
            case 2005:
                if (event.data == null) {
                    return;
                }
                SocketPushContent content = (SocketPushContent) event.data;
                loadOrder(content.orderUuid, true);
                SocketEvent messageDoRq = new SocketEvent(108, 2, "DDPD", content.orderUuid);
                SocketEvent messageStartedRq = new SocketEvent(108, 1, "SJCF", content.orderUuid);

                EventBus.getDefault().post(messageDoRq);
                EventBus.getDefault().post(messageStartedRq);
                break;
            case 2000:
                if (event.data == null) {
                    return;
                }
                if (!orderPushEnabled) {
                    return;
                }
                content = (SocketPushContent) event.data;
                // When idle, the order is loaded at once with canDo false. Otherwise its socket
                // payload is stacked at the front for the poll to show later.
                if (idle) {
                    loadOrder(content.orderUuid, false);
                } else {
                    queuedOrders.add(0, content.data);
                }
                break;
            case 2002:
            case 3004:
            case 3006:

                if (event.data == null) {
                    return;
                }
                content = (SocketPushContent) event.data;
                // Walking from the end lets remove(i) run without shifting entries not yet
                // checked, so every copy of the UUID is removed.
                for (int i = queuedOrders.size() - 1; i >= 0; i--) {
                    if (content.orderUuid.equals(queuedOrders.get(i).orderUuid)) {
                        queuedOrders.remove(i);
                    }
                }
                break;

            case 4000:

                if (event.data == null) {
                    return;
                }
                // For this type the payload is the order UUID string itself rather than a
                // SocketPushContent.
                String orderUuid = (String) event.data;
                for (int i = queuedOrders.size() - 1; i >= 0; i--) {
                    if (orderUuid.equals(queuedOrders.get(i).orderUuid)) {
                        queuedOrders.remove(i);
                    }
                }
                break;

            case 2:
                if (event.data == null) {
                    return;
                }
                // event.data must be a Boolean here. Any other type throws on the cast.
                orderPushEnabled = (boolean) event.data;

                break;
            case 2001:
                if (event.data == null) {
                    return;
                }
                content = (SocketPushContent) event.data;
                loadOrder(content.orderUuid, true);
                messageDoRq = new SocketEvent(108, 2, "DDPD", content.orderUuid);
                messageStartedRq = new SocketEvent(108, 1, "SJCF", content.orderUuid);

                EventBus.getDefault().post(messageDoRq);
                EventBus.getDefault().post(messageStartedRq);
                break;
        }
    }
}
