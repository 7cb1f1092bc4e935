/*
 * Drives the order detail screen: it loads the order for a stored order uuid, keeps the latest
 * OrderVO, and passes it to the view for display. A pickup first checks duty state, runs face
 * verification and an on-duty report when the driver is not working, and then reports the pickup,
 * with each report carrying a location JSON built from the last map fix. Bus events for fare
 * changes, cancellation, updates and payment either refresh the order or update the view, and
 * spoken reports play at most once per resume. register must be called for those events to arrive,
 * and subscribe/unsubscribe bound both the resumed flag and the sixty-second refresh loop.
 */
package com.syrelio.driver.module.order.detail;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.qianxx.network.RequestError;
import com.qianxx.utils.PhoneUtils;
import com.qianxx.utils.RxUtil;
import com.qianxx.utils.SP;
import com.socks.library.KLog;
import com.syrelio.driver.R;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.amap.AMapManager;
import com.syrelio.driver.data.config.ConfigRepository;
import com.syrelio.driver.data.duty.DutyRepository;
import com.syrelio.driver.data.entity.FaceVerifyEntity;
import com.syrelio.driver.data.entity.OrderCostEntity;
import com.syrelio.driver.data.order.OrderRepository;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.event.OrderEvent;
import com.syrelio.driver.event.PayEvent;
import com.syrelio.driver.event.UIEvent;
import com.syrelio.driver.face.AuditType;
import com.syrelio.driver.face.FaceManage;
import com.syrelio.driver.module.vo.OrderVO;
import com.syrelio.driver.module.vo.PassengerVO;
import com.syrelio.driver.socket.SocketEvent;
import com.syrelio.driver.socket.SocketPushContent;
import com.syrelio.driver.socket.message.UploadLocationMessage;
import com.syrelio.driver.socket.message.base.MessageType;
import com.syrelio.driver.util.SpeechUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailPresenter extends BasePresenter implements OrderDetailContract.Presenter {

  private final OrderDetailContract.View view;
  private final OrderRepository orderRepository;
  private final UserRepository userRepository;
  private final AMapManager aMapManager;
  private final DutyRepository dutyRepository;
  private final ConfigRepository configRepository;
  @Inject SP sp;

  /**
   * Replaced by setOrderUuid, either from the screen or from push events 3004 and 2004; every
   * request and every event filter uses the current value.
   */
  private String orderUuid = "";
  /**
   * Latest order from reqOrderDetail or setOrder; it stays null until one of them runs, which the
   * getters below check for.
   */
  private OrderVO order;
  /**
   * Set to false after a push report is spoken and back to true on unsubscribe, so only the first
   * report per resume is read aloud.
   */
  private boolean speakReport = true;
  /**
   * True between subscribe and unsubscribe; events 3007 and pay type 1 only refresh while it is
   * true.
   */
  private boolean resumed;

  /**
   * The no-argument Handler binds to the looper of the thread that builds the presenter, so
   * refreshTask runs on that thread.
   */
  private Handler handler = new Handler();
  private static final int REFRESH_INTERVAL = 60000;  // ms
  private Runnable refreshTask = new Runnable() {
    @Override public void run() {
      // Removing pending runs before rescheduling keeps one loop alive when startRefresh is called
      // again while a run is already queued; the loop then repeats every 60000 ms until
      // unsubscribe removes it.
      handler.removeCallbacks(refreshTask);
      reqOrderDetail(true);
      handler.postDelayed(refreshTask, REFRESH_INTERVAL);
    }
  };

  @Inject public OrderDetailPresenter(OrderDetailContract.View view, OrderRepository orderRepository, UserRepository userRepository, AMapManager aMapManager, DutyRepository dutyRepository, ConfigRepository configRepository) {
    this.view = view;
    this.orderRepository = orderRepository;
    this.userRepository = userRepository;
    this.aMapManager = aMapManager;
    this.dutyRepository = dutyRepository;
    this.configRepository = configRepository;
  }

  public void setOrder(OrderVO order) {
    this.order = order;
  }

  @Override public void setOrderUuid(String uuid) {
    orderUuid = uuid;
  }

  @Override public void faceInformResult(String account, int result) {
    // The result is ignored and errors are only logged; this subscription is not added to
    // subscriptions, so unsubscribe does not cancel it.
    userRepository.faceInformResult(account, result)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(s -> {

        }, KLog::e);
  }

  @Override public void reqOrderDetail(boolean forceRefresh) {
    subscriptions.add(orderRepository.reqOrderDetail(orderUuid, forceRefresh)
        .map(OrderVO::createFrom)
        .compose(RxUtil.applySchedulers())
        .subscribe(orderVO -> {
          order = orderVO;
          // After each successful load, a SocketEvent is posted only for sub-statuses in the range
          // below, for example 300, but not for 200 or 401.
          if (isStatusInRange(order.subStatus)) {
            EventBus.getDefault().post(new SocketEvent(106, 1, orderUuid));
          }
          view.showOrderDetail(order);
        }, throwable -> {
          // Error code 20001 is shown as an order error with the server message and skips the
          // generic handler; every other failure, including other RequestError codes, goes to
          // handleError.
          if (throwable instanceof RequestError && ((RequestError) throwable).getErrCode() == 20001) {
            view.showOrderError(throwable.getMessage());
            return;
          }
          handleError(throwable, R.string.network_error, view, userRepository);
        }));
  }

  /**
   * 子状态是否在 210 到 400 之间
   */
  private boolean isStatusInRange(int status) {
    // Both bounds are inclusive: 210 and 400 return true, while 209 and 401 return false.
    if (status >= 210 && status <= 400)
      return true;
    return false;
  }

  @Override public void subscribe() {
    super.subscribe();
    resumed = true;
    // forceRefresh is the negation of the inherited firstSubscribe flag, so once
    // disableFirstSubscribe has cleared it, resume loads ask for a forced refresh.
    reqOrderDetail(!firstSubscribe);
  }

  @Override public void unsubscribe() {
    super.unsubscribe();
    resumed = false;
    // Re-arms spoken reports so the next push after returning to the screen is read aloud again.
    speakReport = true;
    if (refreshTask != null)
      handler.removeCallbacks(refreshTask);
  }

  /**
   * 获取订单uuid
   */
  @Override public String getOrderUuid() {
    return orderUuid;
  }

  @Override public void disableFirstSubscribe() {
    firstSubscribe = false;
  }

  @Override public void startPickUp() {
    // The position is taken once here and passed through face verification and the duty report, so
    // the whole pickup chain uses the same coordinates.
    AMapLocation location = aMapManager.getLastLocation();
    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
    // 未出车时先进行人脸识别
    if (dutyRepository.isWork() == null || !dutyRepository.isWork()) {
      userRepository.faceVerify("DEPART_FACE", userRepository.getAccount())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(faceVerifyEntity -> verifyFace(latLng, faceVerifyEntity), throwable -> {

            if (throwable instanceof RequestError) {
              switch (((RequestError) throwable).getErrCode()) {
                // Codes 1002 and 1004 skip the face check and go straight to the on-duty report;
                // 1001 and 1003 show the audit failure toast; any other RequestError code is only
                // logged and the pickup stops there.
                case 1002:
                case 1004:
                  reportOnDuty(latLng);
                  break;
                case 1001:
                case 1003:
                  Toast.makeText(view.getContext(), R.string.face_audit_fail, Toast.LENGTH_LONG).show();
                  break;
                default:
                  KLog.e("其他错误");
                  break;
              }
            } else {
              handleError(throwable, R.string.network_error, view, userRepository);
            }
          });

    } else {
      pickUpPassenger(latLng);
    }
  }

  @Override public void verifyFace(LatLng latLng, FaceVerifyEntity faceVerifyEntity) {
    // The audit is started before the listener is set, and the listener decides the outcome: only
    // PASS continues to the duty report, while EXCEPTION, IN_AUDIT and FAIL report result 0 and
    // end the pickup.
    FaceManage.getInstance().startFaceAudit(faceVerifyEntity.getToken(), view.getContext());
    FaceManage.getInstance().setListener(result -> {
      switch (result) {
        case AuditType.EXCEPTION:  // 人脸识别失败
        case AuditType.IN_AUDIT:
          Toast.makeText(view.getContext(), R.string.face_audit_fail, Toast.LENGTH_LONG).show();
          faceInformResult(userRepository.getAccount(), 0); // 通知后台人脸识别失败
          break;
        case AuditType.FAIL:
          faceInformResult(userRepository.getAccount(), 0);
          break;
        case AuditType.PASS: // 人脸识别成功
          reportOnDuty(latLng);
          faceInformResult(userRepository.getAccount(), 1); // 通知后台人脸识别成功
          break;
        default:
          break;
      }
    });
  }

  /**
   * 上报出车
   */
  private void reportOnDuty(LatLng latLng) {
    // The duty report uses bizStatus 3 and position type SJSB; once it succeeds, doOnNext posts
    // the SocketEvent before subscribe continues to pickUpPassenger.
    String locationJson = buildLocationJson(3, latLng, "SJSB");
    dutyRepository.reqOnDuty(latLng.longitude, latLng.latitude, locationJson)
        .compose(RxUtil.applySchedulers())
        .doOnNext(result -> {
          EventBus.getDefault().post(new SocketEvent(108, 3, "SJSB"));
        })
        .subscribe(result -> {
          pickUpPassenger(latLng);
        }, throwable -> {
          handleError(throwable, R.string.network_error, view, userRepository);
        });
  }

  /**
   * 上报接乘
   */
  private void pickUpPassenger(LatLng latLng) {
    String locationJson = buildLocationJson(1, latLng, "SJCF");
    // The loading view is shown on subscribe and hidden after either success or error; the spoken
    // announcement in doOnNext plays before onPickUpSuccess is called.
    subscriptions.add(orderRepository.reqPickUpPas(orderUuid, locationJson)
        .compose(RxUtil.applySchedulers())
        .doOnSubscribe(() -> view.showLoadingView(true))
        .doAfterTerminate(() -> view.hideLoadingView())
        .doOnNext(result -> {
          SpeechUtil.speak(view.getContext(), "前往" + order.originAddress + "去接" + order.getPhoneTail() + "的乘客");
        })
        .subscribe(result -> {
          view.onPickUpSuccess(orderUuid);
        }, throwable -> {
          handleError(throwable, R.string.network_error, view, userRepository);
        }));
  }

  /**
   * 构建司机信息+坐标信息
   */
  private String buildLocationJson(int bizStatus, LatLng latLng, String positionType) {
    // Latitude and longitude come from the caller, while area code, bearing, speed, altitude and
    // accuracy come from a fresh last-location read, so the two may describe different fixes.
    AMapLocation location = aMapManager.getLastLocation();
    UploadLocationMessage message = new UploadLocationMessage();
    message.setAppid(view.getContext().getString(R.string.yueyue_appkey));
    message.setBizStatus(bizStatus);
    message.setDriverType(AppConfig.getDriverType());
    message.setOrderUuid(orderUuid);
    message.setAreaCode(location.getAdCode());
    message.setLat(latLng.latitude);
    message.setLng(latLng.longitude);
    message.setPositionType(positionType);
    // Distance is always sent as 0.0, and the location uuid is the current time in milliseconds
    // written as a decimal string.
    message.setDistance(0.0);
    message.setAngle(location.getBearing());
    message.setSpeed(location.getSpeed());
    message.setElevation(location.getAltitude());
    message.setAccuracy(location.getAccuracy());
    message.setCarLevelType(userRepository.getCarLevelType());
    // Client uuid and driver uuid are both filled with the local driver uuid.
    message.setClientUuid(userRepository.getLocalDriverUuid());
    message.setDriverUuid(userRepository.getLocalDriverUuid());
    message.setLocationUuid(System.currentTimeMillis() + "");
    message.setType(MessageType.UPLOAD_LOCATION);
    return JSON.toJSONString(message);
  }

  @Override public String getPassengerPhone() {
    if (order == null)
      return "";
    // A non-empty actualPasMob takes priority over the passenger phone; with no order loaded the
    // result is an empty string.
    if (!TextUtils.isEmpty(order.actualPasMob))
      return order.getActualPasMob();
    return order.getPassengerPhone();
  }

  @Override public PassengerVO getPassenger() {
    if (order == null)
      return null;
    // This overwrites passenger.mobile on the stored order, so later reads of that passenger also
    // see the actual mobile.
    if (!TextUtils.isEmpty(order.actualPasMob))
      order.passenger.mobile = order.actualPasMob;
    return order.passenger;
  }

  @Override public void rushFare() {
    subscriptions.add(orderRepository.rushFare(orderUuid)
        .compose(RxUtil.applySchedulers())
        .doOnSubscribe(() -> view.showLoadingView(true))
        .doAfterTerminate(() -> view.hideLoadingView())
        .subscribe(result -> {
          view.showMessage(R.string.order_rush);
        }, throwable -> {
          handleError(throwable, R.string.network_error, view, userRepository);
        }));
  }

  @Override public OrderCostEntity getOrderCost() {
    if (order == null)
      return new OrderCostEntity();
    return new OrderCostEntity(order.orderCostItemBean, order.totalFare, order.typeTripNew);
  }

  public OrderVO getOrder() {
    return order;
  }

  @Override public void startRefresh() {
    handler.post(refreshTask);
  }

  @Override public void receiveCash() {
    // 上报收款
    AMapLocation location = aMapManager.getLastLocation();
    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
    // The cash report uses bizStatus 3 and position type SJZF; like the duty report, it is not
    // added to subscriptions.
    String locationJson = buildLocationJson(3, latLng, "SJZF");
    orderRepository.receiveCash(orderUuid, locationJson)
        .compose(RxUtil.applySchedulers())
        .subscribe(result -> {
          view.receiveCashSuccess();
        }, throwable -> {
          handleError(throwable, R.string.network_error, view, userRepository);
        });
  }

  @Override public void reqConfig() {
    configRepository.getConfigV2(false, AppConfig.getDriverType())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .switchIfEmpty(Observable.error(new Throwable("no config")))
        .subscribe(switchEntity -> view.showConfig(switchEntity), throwable -> view.configFailed());
  }

  @Override public void callPassenger() {
    if (order != null)
      configRepository.getPrivateNumber(order.uuid, getPassengerPhone())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(privateNumberEntity -> {
            PhoneUtils.callPhone(view.getContext(), privateNumberEntity.getPrivacyMobile());
          }, throwable -> {
            // If the private number cannot be fetched, the passenger phone is dialled for
            // sub-statuses 200 through 500 inclusive, and the contact phone string otherwise;
            // reading that string assumes the view is a Fragment.
            PhoneUtils.callPhone(view.getContext(), (order.subStatus >= 200 && order.subStatus <= 500)
                ? getPassengerPhone()
                : ((Fragment) view).getString(R.string.contact_phone));
            KLog.e(throwable);
          });
  }

  @Override public boolean isPrivateNumberFirst() {
    // Defaults to true until setPrivateNumberNotFirst stores false under the same key.
    return sp.getBoolean("IS_PRIVATE_NUMBER_FIRST", true);
  }

  @Override public void setPrivateNumberNotFirst() {
    sp.put("IS_PRIVATE_NUMBER_FIRST", false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onOrderEvent(OrderEvent event) {
    switch (event.type) {
      case 1:
        if (event.data == null)
          break;
        // The null data and null extra checks both end handling; extra must be a Double or the
        // cast throws.
        if (event.extra == null)
          return;
        // For type 1, data holds an order uuid string and extra holds the new fare; events for
        // other orders are ignored.
        String eventOrderUuid = ((String) event.data);
        double fare = ((Double) event.extra);
        if (!eventOrderUuid.equals(orderUuid))
          return;
        view.showFare(fare);
        if (order != null)
          order.totalFare = fare;
        // Clearing firstSubscribe makes the next subscribe ask for a forced reload after the fare
        // change.
        disableFirstSubscribe();
        break;
      case 3004:
        if (event.data == null)
          break;
        SocketPushContent socketPushContent = (SocketPushContent) event.data;
        // Type 3004 reads the uuid from the push itself and switches this presenter to that order
        // before showing the content; the report is spoken even when that uuid is empty.
        if (!TextUtils.isEmpty(socketPushContent.orderUuid)) {
          setOrderUuid(socketPushContent.orderUuid);
          view.showPushContent(socketPushContent);
        }
        if (speakReport) {
          SpeechUtil.speak(view.getContext(), socketPushContent.data.report);
          speakReport = false;
        }
        break;
      case 2003:
        if (event.data == null)
          break;
        SocketPushContent content = (SocketPushContent) event.data;
        // Types 2003 and 2002 match on data.orderUuid instead, and only act on the current order.
        if (!content.data.orderUuid.equals(orderUuid))
          return;
        // The order is reloaded before the view is told about the cancellation.
        reqOrderDetail(true);
        view.orderCanceled();
        break;
      case 2002:
        if (event.data == null)
          break;
        socketPushContent = (SocketPushContent) event.data;
        if (!socketPushContent.data.orderUuid.equals(orderUuid))
          return;
        reqOrderDetail(true);
        if (speakReport) {
          SpeechUtil.speak(view.getContext(), socketPushContent.data.report);
          speakReport = false;
        }
        break;
      case 2004:
        if (event.data == null)
          break;
        socketPushContent = (SocketPushContent) event.data;
        // Type 2004 works like 3004 but calls showPushUpdate; both switch the stored uuid.
        if (!TextUtils.isEmpty(socketPushContent.orderUuid)) {
          setOrderUuid(socketPushContent.orderUuid);
          view.showPushUpdate(socketPushContent);
        }
        if (speakReport) {
          SpeechUtil.speak(view.getContext(), socketPushContent.data.report);
          speakReport = false;
        }
        break;
      case 3007:
        // Reloads only while the screen is resumed; events that arrive while paused are dropped,
        // not queued.
        if (resumed) {
          reqOrderDetail(true);
        }
        break;
      default:
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onPayEvent(PayEvent event) {
    switch (event.type) {
      case 1:
        if (resumed) {
          KLog.e("sss", "OrderDetail");
          reqOrderDetail(true);
        }
        break;
      default:
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onUIEvent(UIEvent event) {
    switch (event.type) {
      case 2:
        view.onCancelOrderFinish();
        break;
      default:
        break;
    }
  }

  public void register() {
    // Events are delivered on the main thread and only between register and unregister, which must
    // be called in pairs.
    EventBus.getDefault().register(this);
  }

  public void unregister() {
    EventBus.getDefault().unregister(this);
  }
}
