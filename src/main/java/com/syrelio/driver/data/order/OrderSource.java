/*
 * Shared contract for the local and remote order sources, covering the whole order life cycle:
 * listing, grabbing, detail, depart, arrive, boarding, fares, payment, complaints and the ignore
 * list. Each implementation serves only part of it and returns null for the rest, so callers must
 * know which source answers which call. OrderRepository pairs the two in reqOrderDetail, through
 * cacheOrder, and in ignoreList.
 */
package com.syrelio.driver.data.order;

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

import java.util.List;

import rx.Observable;

/**
 * Order calls shared by the local and the remote order source. A source that does not serve a call
 * returns null from it (or does nothing, for the void ones).
 */
public interface OrderSource {

    /**
     * Stores an order so the local reqOrderDetail can answer without the server; OrderRepository
     * calls it for every order the remote detail call emits.
     */
    void cacheOrder(OrderEntity order);

    Observable<List<OrderSummaryEntity>> getAppointmentList();

    Observable<List<OrderSummaryEntity>> getOrderPool(String city);

    Observable<OrderHomeStatusEntity> reqHomeStatus();

    Observable<CanGrapOrdersEntity> canGrapOrders(String orderUuid);

    /**
     * Grabbing answers with a full OrderEntity, the same type as the detail call.
     */
    Observable<OrderEntity> reqGrab(String orderUuid);

    /**
     * Single-argument lookup; OrderRepository uses the two-argument form instead, which lets the
     * local side step aside.
     */
    Observable<OrderEntity> reqOrderDetail(String orderUuid);

    /**
     * While on service the local source emits nothing, so the order must come from the remote.
     */
    Observable<OrderEntity> reqOrderDetail(String orderUuid, boolean isOnService);

    Observable<String> reqDepart(String appliedType, String orderUuid);

    /**
     * Carries the trip summary at arrival: distance and speeds as doubles, the start address with
     * its city and area codes, and the captured GPS points as one string.
     */
    Observable<String> reqArrive(String orderUuid, double distance, String startAddress, String startCityCode,
                                 String startAdCode, double averageSpeed, double maxSpeed, String gpsCapturedList);

    Observable<String> reqGetOn(String orderUuid, double mileage, String getOnTime);

    Observable<CancelDesEntity> cancelDescription(String orderUuid);

    Observable<String> reqCancelOrder(String orderUuid, String reason, String type);

    Observable<WaitFare> waitFare(String orderUuid);

    Observable<String> rushFare(String orderUuid);

    /**
     * Answers with the cost items and total in OrderCostEntity.
     */
    Observable<OrderCostEntity> reqFareItems(String orderUuid);

    /**
     * waitTime may be null.
     */
    Observable<String> reqUpdateFare(String orderUuid, double mileage, Double waitTime);

    /**
     * The service values are boxed Integers, so the signature admits null for any of them.
     */
    Observable<String> confirmFare(String orderUuid, Integer serviceTime, Integer serviceMileage,
                                   Integer serviceWaitMileage, String remark);

    /**
     * orderFare and getRealtimeFare answer with the same OrderCostEntity shape, one for the
     * order's fare and one for the running fare.
     */
    Observable<OrderCostEntity> orderFare(String orderUuid);

    Observable<OrderCostEntity> getRealtimeFare(String orderUuid);

    Observable<String> reqPickUpPas(String orderUuid, String passengerNickName);

    Observable<String> payByBalance(String orderUuid);

    Observable<WxpayInfo> payByWechat(String orderUuid);

    Observable<String> payByAlipay(String orderUuid);

    Observable<String> receiveCash(String orderUuid, String payWayId);

    Observable<String> reqComplainOrder(String orderUuid, String complaintType, String complaintContent);

    Observable<ComplainResultEntity> isComplain(String orderUuid);

    Observable<InvitationEntity> isInvitation(String orderUuid);

    /**
     * page selects one page of the summaries.
     */
    Observable<List<OrderSummaryEntity>> reqOrderList(int page);

    /**
     * Uuids of the orders the driver chose to ignore, newest first.
     */
    Observable<List<String>> ignoreList();

    /**
     * Records an order uuid as ignored; ignoreList reads these back.
     */
    void ignoringOrder(String orderUuid);
}
