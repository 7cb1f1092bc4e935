/*
 * Keeps orders in an in-memory map keyed by uuid and keeps a list of ignored order uuids persisted
 * through SP. cacheOrder fills the map that both reqOrderDetail overloads read. ignoreList reloads
 * the stored list into mIgnoreList. ignoringOrder reuses that loaded copy, or loads it itself,
 * then prepends the new uuid, caps the list at 50 entries and writes it back.
 */
package com.syrelio.driver.data.order.local;

import android.text.TextUtils;

import com.qianxx.utils.SP;
import com.syrelio.driver.data.entity.CanGrapOrdersEntity;
import com.syrelio.driver.data.entity.CancelDesEntity;
import com.syrelio.driver.data.entity.ComplainResultEntity;
import com.syrelio.driver.data.entity.InvitationEntity;
import com.syrelio.driver.data.entity.OrderCostEntity;
import com.syrelio.driver.data.entity.OrderEntity;
import com.syrelio.driver.data.entity.OrderHomeStatusEntity;
import com.syrelio.driver.data.entity.OrderSummaryEntity;
import com.syrelio.driver.data.entity.WaitFare;
import com.syrelio.driver.data.entity.WxpayInfo;
import com.syrelio.driver.data.order.OrderSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;

public class OrderLocalSource implements OrderSource {
    /**
     * Lives only as long as this instance and is never persisted; each uuid maps to the last order
     * cached under it.
     */
    private Map<String, OrderEntity> mOrders = new HashMap<>();

    @Inject
    SP mSP;
    /**
     * SP key under which the ignored uuid list is stored and read back as a list of String.
     */
    private static final String KEY_IGNORING_ORDER = "IGNORING_ORDER";
    /**
     * Shared copy of the persisted ignore list, newest uuid first; null until ignoreList or
     * ignoringOrder loads it.
     */
    private List<String> mIgnoreList;

    @Inject
    public OrderLocalSource() {
    }

    @Override
    public void cacheOrder(OrderEntity order) {
        // Null orders and blank uuids are dropped, so the map never gets an empty key; caching the
        // same uuid again replaces the earlier entry.
        if (order == null || TextUtils.isEmpty(order.uuid)) {
            return;
        }
        mOrders.put(order.uuid, order);
    }

    @Override
    public Observable<List<OrderSummaryEntity>> getAppointmentList() {
        return null;
    }

    @Override
    public Observable<List<OrderSummaryEntity>> getOrderPool(String city) {
        return null;
    }

    @Override
    public Observable<OrderHomeStatusEntity> reqHomeStatus() {
        return null;
    }

    @Override
    public Observable<CanGrapOrdersEntity> canGrapOrders(String orderUuid) {
        return null;
    }

    @Override
    public Observable<OrderEntity> reqGrab(String uuid) {
        return null;
    }

    @Override
    public Observable<OrderEntity> reqOrderDetail(String uuid) {
        // A uuid that was never cached gives mOrders.get a null, so the Observable emits one null
        // item instead of completing empty.
        return Observable.just(mOrders.get(uuid));
    }

    @Override
    public Observable<OrderEntity> reqOrderDetail(String uuid, boolean isOnService) {
        // During service this completes with no item, so the in-memory copy is never handed out
        // for an order in progress.
        if(isOnService) {
            return Observable.empty();
        }
        return Observable.just(mOrders.get(uuid));
    }

    @Override
    public Observable<String> reqDepart(String appliedType, String uuid) {
        return null;
    }

    @Override
    public Observable<String> reqArrive(String uuid, double distance, String startAddress, String startCityCode, String startAdCode, double averageSpeed, double maxSpeed, String gpsCapturedList) {
        return null;
    }

    @Override
    public Observable<String> reqGetOn(String uuid, double mileage, String getOnTime) {
        return null;
    }

    @Override
    public Observable<CancelDesEntity> cancelDescription(String orderUuid) {
        return null;
    }

    @Override
    public Observable<String> reqCancelOrder(String uuid, String reason, String type) {
        return null;
    }

    @Override
    public Observable<WaitFare> waitFare(String uuid) {
        return null;
    }

    @Override
    public Observable<String> rushFare(String uuid) {
        return null;
    }

    @Override
    public Observable<OrderCostEntity> reqFareItems(String uuid) {
        return null;
    }

    @Override
    public Observable<String> reqUpdateFare(String uuid, double mileage, Double waitTime) {
        return null;
    }

    @Override
    public Observable<String> confirmFare(String uuid, Integer serviceTime, Integer serviceMileage, Integer serviceWaitMileage, String remark) {
        return null;
    }

    @Override
    public Observable<OrderCostEntity> orderFare(String uuid) {
        return null;
    }

    @Override
    public Observable<OrderCostEntity> getRealtimeFare(String uuid) {
        return null;
    }

    @Override
    public Observable<String> reqPickUpPas(String uuid, String passengerNickName) {
        return null;
    }

    @Override
    public Observable<String> payByBalance(String uuid) {
        return null;
    }

    @Override
    public Observable<WxpayInfo> payByWechat(String uuid) {
        return null;
    }

    @Override
    public Observable<String> payByAlipay(String uuid) {
        return null;
    }

    @Override
    public Observable<String> receiveCash(String uuid, String payWayId) {
        return null;
    }

    @Override
    public Observable<String> reqComplainOrder(String uuid, String type, String content) {
        return null;
    }

    @Override
    public Observable<ComplainResultEntity> isComplain(String uuid) {
        return null;
    }

    @Override
    public Observable<InvitationEntity> isInvitation(String uuid) {
        return null;
    }

    @Override
    public Observable<List<OrderSummaryEntity>> reqOrderList(int page) {
        return null;
    }

    @Override
    public Observable<List<String>> ignoreList() {
        // Reads SP again on every call and replaces the in-memory copy; emits the list when one is
        // stored, otherwise completes without emitting.
        mIgnoreList = mSP.getList(KEY_IGNORING_ORDER, String.class);
        if (mIgnoreList != null) {
            return Observable.just(mIgnoreList);
        }
        return Observable.empty();
    }

    @Override
    public void ignoringOrder(String uuid) {
        if (uuid == null) {
            return;
        }
        // Loads lazily, only if ignoreList has not already filled the shared copy.
        if(mIgnoreList == null) {
            mIgnoreList = mSP.getList(KEY_IGNORING_ORDER, String.class);
        }

        // Nothing stored yet, so the list starts empty and is created on the first ignore.
        if (mIgnoreList == null) {
            mIgnoreList = new ArrayList<>();
        }

        // A uuid that is already present returns early, leaving the order and the stored copy
        // unchanged.
        for (int i = 0; i < mIgnoreList.size(); i++) {
            if (mIgnoreList.get(i).equals(uuid)) {
                return;
            }
        }

        // Newest goes to index 0; with 50 entries, adding makes 51 and index 50, the oldest, is
        // removed, so at most 50 remain.
        mIgnoreList.add(0, uuid);
        if(mIgnoreList.size() > 50) {
            mIgnoreList.remove(50);
        }
        // The whole list is rewritten to SP after every accepted addition.
        mSP.put(KEY_IGNORING_ORDER, mIgnoreList);
    }
}
