/*
 * Forwards each order operation to OrderApi and returns the API's Observable unchanged. Calls for
 * home status, grab, detail, depart, arrive, get-on, fare update, pick-up and the order list also
 * pass a path segment from getApiPath, which is chosen by AppConfig's service mode. The other
 * calls pass only the order parameters. cacheOrder and ignoringOrder do nothing in this class.
 */
package com.syrelio.driver.data.order.remote;

import com.syrelio.driver.api.OrderApi;
import com.syrelio.driver.common.AppConfig;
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

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class OrderRemoteSource implements OrderSource {

    /**
     * Injected through the constructor and used for every network call.
     */
    private OrderApi mOrderApi;

    @Inject
    public OrderRemoteSource(OrderApi api) {
        mOrderApi = api;
    }

    /**
     * The first matching mode wins, checked in the order taxi, special, express; for example, in
     * special mode reqGrab sends "specialOrder". If no mode matches, an empty string is sent.
     */
    private String getApiPath() {
        if (AppConfig.isTaxi()) {
            return "order";
        } else if (AppConfig.isSpecial()) {
            return "specialOrder";
        } else if (AppConfig.isExpress()) {
            return "ExpressOrder";
        }
        return "";
    }

    /**
     * Empty body: this source keeps no order cache.
     */
    @Override
    public void cacheOrder(OrderEntity order) {

    }

    @Override
    public Observable<List<OrderSummaryEntity>> getAppointmentList() {
        // Appointment list and order pool take no mode path, so they do not vary with AppConfig.
        return mOrderApi.getAppointmentList();
    }

    @Override
    public Observable<List<OrderSummaryEntity>> getOrderPool(String city) {
        return mOrderApi.getOrderPool(city);
    }

    @Override
    public Observable<OrderHomeStatusEntity> reqHomeStatus() {
        // Home status is requested under the mode-specific path, so switching service mode changes
        // the endpoint.
        return mOrderApi.reqHomeStatus(getApiPath());
    }

    @Override
    public Observable<CanGrapOrdersEntity> canGrapOrders(String orderUuid) {
        // Grab eligibility takes only the order uuid, with no mode path.
        return mOrderApi.canGrapOrders(orderUuid);
    }

    @Override
    public Observable<OrderEntity> reqGrab(String orderUuid) {
        return mOrderApi.reqGrab(getApiPath(), orderUuid);
    }

    @Override
    public Observable<OrderEntity> reqOrderDetail(String orderUuid) {
        return mOrderApi.reqOrderDetail(getApiPath(), orderUuid);
    }

    @Override
    public Observable<OrderEntity> reqOrderDetail(String orderUuid, boolean isOnService) {
        // isOnService is ignored, so both overloads send the same detail request.
        return reqOrderDetail(orderUuid);
    }

    @Override
    public Observable<String> reqDepart(String appliedType, String uuid) {
        // appliedType is sent as given, together with the mode path.
        return mOrderApi.reqDepart(getApiPath(), appliedType, uuid);
    }

    @Override
    public Observable<String> reqArrive(String orderUuid, double distance, String startAddress, String startCityCode,
                                        String startAdCode, double averageSpeed, double maxSpeed, String gpsCapturedList) {
        // Trip statistics and the GPS capture string are passed through as given, with no
        // conversion or checks here.
        return mOrderApi.reqArrive(getApiPath(), orderUuid, distance, startAddress, startCityCode, startAdCode, averageSpeed, maxSpeed, gpsCapturedList);
    }

    @Override
    public Observable<String> reqGetOn(String orderUuid, double mileage, String getOnTime) {
        return mOrderApi.reqGetOn(getApiPath(), orderUuid, mileage, getOnTime);
    }

    @Override
    public Observable<CancelDesEntity> cancelDescription(String orderUuid) {
        return mOrderApi.cancelDescription(orderUuid);
    }

    @Override
    public Observable<String> reqCancelOrder(String uuid, String reason, String type) {
        // Cancellation is not mode-specific: only uuid, reason and type are sent.
        return mOrderApi.reqCancelOrder(uuid, reason, type);
    }

    @Override
    public Observable<WaitFare> waitFare(String orderUuid) {
        // Wait-fare, rush-fare and fare-item requests use only the order uuid.
        return mOrderApi.waitFare(orderUuid);
    }

    @Override
    public Observable<String> rushFare(String orderUuid) {
        return mOrderApi.rushFare(orderUuid);
    }

    @Override
    public Observable<OrderCostEntity> reqFareItems(String orderUuid) {
        return mOrderApi.reqFareItems(orderUuid);
    }

    @Override
    public Observable<String> reqUpdateFare(String orderUuid, double mileage, Double waitTime) {
        // waitTime is a boxed Double, so a null value is handed to the API as it is.
        return mOrderApi.reqUpdateFare(getApiPath(), orderUuid, mileage, waitTime);
    }

    @Override
    public Observable<String> confirmFare(String orderUuid, Integer serviceTime, Integer serviceMileage,
                                          Integer serviceWaitMileage, String remark) {
        // The boxed Integer arguments are forwarded unchanged, including null ones.
        return mOrderApi.confirmFare(orderUuid, serviceTime, serviceMileage, serviceWaitMileage, remark);
    }

    @Override
    public Observable<OrderCostEntity> orderFare(String orderUuid) {
        return mOrderApi.orderFare(orderUuid);
    }

    @Override
    public Observable<OrderCostEntity> getRealtimeFare(String orderUuid) {
        return mOrderApi.getRealtimeFare(orderUuid);
    }

    @Override
    public Observable<String> reqPickUpPas(String orderUuid, String passengerNickName) {
        // The passenger nickname is sent with the mode path.
        return mOrderApi.reqPickUpPas(getApiPath(), orderUuid, passengerNickName);
    }

    @Override
    public Observable<String> payByBalance(String orderUuid) {
        // Payment calls take only the order uuid, and receiveCash also takes the pay-way id.
        return mOrderApi.payByBalance(orderUuid);
    }

    @Override
    public Observable<WxpayInfo> payByWechat(String orderUuid) {
        return mOrderApi.payByWechat(orderUuid, "192.168.1.1");
    }

    @Override
    public Observable<String> payByAlipay(String orderUuid) {
        return mOrderApi.payByAlipay(orderUuid);
    }

    @Override
    public Observable<String> receiveCash(String orderUuid, String payWayId) {
        return mOrderApi.receiveCash(orderUuid, payWayId);
    }

    @Override
    public Observable<String> reqComplainOrder(String orderUuid, String complaintType, String complaintContent) {
        // Complaint type and content are passed straight through under the remote parameter names.
        return mOrderApi.reqComplainOrder(orderUuid, complaintType, complaintContent);
    }

    @Override
    public Observable<ComplainResultEntity> isComplain(String uuid) {
        return mOrderApi.isComplain(uuid);
    }

    @Override
    public Observable<InvitationEntity> isInvitation(String orderUuid) {
        return mOrderApi.isInvitation(orderUuid);
    }

    @Override
    public Observable<List<OrderSummaryEntity>> reqOrderList(int page) {
        // Order history is paged by the caller's page number under the mode-specific path.
        return mOrderApi.reqOrderList(getApiPath(), page);
    }

    @Override
    public Observable<List<String>> ignoreList() {
        return null;
    }

    @Override
    public void ignoringOrder(String uuid) {

    }
}
