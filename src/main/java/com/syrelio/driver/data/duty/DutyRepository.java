/*
 * Keeps the driver's duty status in memory and the order-listening settings in SP per driver, and
 * sends duty changes and settings to DutyApi. reqDutyStatus fills the status from the server, and
 * reqOnDuty and reqOffDuty overwrite it when their call emits. isWork then reads it without any
 * call. The listener settings travel two separate ways: reqSaveListenerSetting only sends them and
 * saveListenerSetting only stores them, so a caller that wants both must call both.
 */
package com.syrelio.driver.data.duty;

import com.qianxx.utils.SP;
import com.syrelio.driver.api.DutyApi;
import com.syrelio.driver.data.entity.OrderListenerEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * The driver's duty status, going on and off duty, and the order-listening settings, which are
 * kept in SP per driver.
 */
@Singleton
public class DutyRepository {

    /**
     * The server's status codes as text; isWork compares against STATUS_ON_DUTY, so any value
     * other than "2" counts as off duty.
     */
    private static final String STATUS_ON_DUTY = "2";
    private static final String STATUS_OFF_DUTY = "1";
    /**
     * Prefix joined with the driver uuid, so each driver gets a separate SP key, e.g. uuid abc
     * gives ORDER_LISTENER_SETTING_abc.
     */
    private static final String KEY_LISTENER_SETTING = "ORDER_LISTENER_SETTING_";

    private final DutyApi mDutyApi;
    private final SP mSP;
    /**
     * The last known duty status; null until the first answer from the server.
     */
    private String mDutyStatus;

    @Inject
    public DutyRepository(DutyApi dutyApi, SP sp) {
        mDutyApi = dutyApi;
        mSP = sp;
    }

    /**
     * The duty status, "2" meaning on duty. Asks the server when forceRefresh is set or the
     * status is not known yet; otherwise emits the last known one.
     */
    public Observable<String> reqDutyStatus(boolean forceRefresh) {
        // Without forceRefresh, only the first call ever reaches the server once a status has been
        // received.
        if (!forceRefresh && mDutyStatus != null) {
            return Observable.just(mDutyStatus);
        }
        // The cache is set in doOnNext, so it changes only when a subscriber gets a value; an
        // error or an unsubscribed Observable leaves the old status.
        return mDutyApi.reqDutyStatus().doOnNext(status -> mDutyStatus = status);
    }

    /**
     * Whether the driver is on duty, or null while the status is not known.
     */
    public Boolean isWork() {
        // The result is boxed; a caller that unboxes it to boolean gets a NullPointerException
        // until a status is known.
        return mDutyStatus == null ? null : STATUS_ON_DUTY.equals(mDutyStatus);
    }

    /**
     * location is the driver's location report as JSON.
     */
    public Observable<String> reqOnDuty(double lng, double lat, String location) {
        // The status flips to on duty only after the server emits a result; a failed call keeps
        // the previous status.
        return mDutyApi.reqOnDuty(lng, lat, location).doOnNext(result -> mDutyStatus = STATUS_ON_DUTY);
    }

    /**
     * location is the driver's location report as JSON.
     */
    public Observable<String> reqOffDuty(double lng, double lat, String location) {
        // Same as reqOnDuty, but the status flips to off duty.
        return mDutyApi.reqOffDuty(lng, lat, location).doOnNext(result -> mDutyStatus = STATUS_OFF_DUTY);
    }

    /**
     * Sends the listening settings to the server; the times are epoch milliseconds as text, or
     * empty. Nothing is stored locally: see saveListenerSetting.
     */
    public Observable<String> reqSaveListenerSetting(int remindType, String appointTimeStart, String appointTimeEnd) {
        return mDutyApi.reqSaveListenerSetting(remindType, appointTimeStart, appointTimeEnd);
    }

    /**
     * The settings stored for this driver, or defaults when none are.
     */
    public OrderListenerEntity getListenerSetting(String driverUuid) {
        // Reads the object stored by saveListenerSetting under the same per-driver key.
        OrderListenerEntity setting = mSP.getObject(KEY_LISTENER_SETTING + driverUuid, OrderListenerEntity.class);
        // On a miss, the defaults are remindType 1 and no appointment window.
        return setting == null ? new OrderListenerEntity() : setting;
    }

    public void saveListenerSetting(String driverUuid, OrderListenerEntity setting) {
        // Writes locally only; the server learns of the change only through
        // reqSaveListenerSetting.
        mSP.put(KEY_LISTENER_SETTING + driverUuid, setting);
    }
}
