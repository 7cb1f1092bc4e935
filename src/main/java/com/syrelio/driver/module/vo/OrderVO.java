/*
 * Screen-side copy of an OrderEntity built by createFrom. Its only logic is choosing which mobile
 * number to show.
 */
package com.syrelio.driver.module.vo;

import android.text.TextUtils;

import com.syrelio.driver.data.entity.OrderCostEntity;
import com.syrelio.driver.data.entity.OrderEntity;

import java.util.List;

/**
 * An order as the order screens show it.
 */
public class OrderVO {
    public String uuid;
    /**
     * Progress of the order: 200 accepted, 210 on the way, 220 arrived, 300 on board, 400 fare
     * updated, 500 waiting for payment, 600 paid, 900 cancelled.
     */
    public int subStatus;
    public String originAddress;
    public String destAddress;
    /**
     * Mobile of the passenger actually riding, when someone else booked the order.
     */
    public String actualPasMob;
    public PassengerVO passenger;
    public List<OrderCostEntity.CostItemBean> orderCostItemBean;
    public double totalFare;
    public int typeTripNew;
    public boolean appointment;
    /**
     * Epoch milliseconds.
     */
    public long createTime;

    /**
     * passenger is always a new PassengerVO, so the getters never meet a null passenger; a null
     * entity passenger just leaves its mobile null. The cost list is the entity's own list object.
     */
    public static OrderVO createFrom(OrderEntity entity) {
        OrderVO vo = new OrderVO();
        vo.uuid = entity.uuid;
        vo.subStatus = entity.subStatus;
        vo.originAddress = entity.originAddress;
        vo.destAddress = entity.destAddress;
        vo.actualPasMob = entity.actualPasMob;
        vo.passenger = new PassengerVO();
        if (entity.passenger != null) {
            vo.passenger.mobile = entity.passenger.mobile;
        }
        vo.orderCostItemBean = entity.orderCostItemBean;
        vo.totalFare = entity.totalFare;
        vo.typeTripNew = entity.typeTripNew;
        vo.appointment = entity.appointment;
        vo.createTime = entity.createTime;
        return vo;
    }

    public String getActualPasMob() {
        return actualPasMob;
    }

    /**
     * The booking passenger's mobile, or "" when unknown.
     */
    public String getPassengerPhone() {
        return passenger.mobile == null ? "" : passenger.mobile;
    }

    /**
     * The last four digits of the riding passenger's mobile.
     */
    public String getPhoneTail() {
        // The riding passenger's number wins over the booker's. For example, with actualPasMob
        // empty and the booker's mobile "0123456789", the result is "6789"; a number of four or
        // fewer characters comes back whole.
        String phone = TextUtils.isEmpty(actualPasMob) ? getPassengerPhone() : actualPasMob;
        return phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
    }
}
