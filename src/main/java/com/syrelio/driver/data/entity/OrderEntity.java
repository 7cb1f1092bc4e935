/*
 * Plain data for one order's detail. Callers test subStatus against the service range, e.g. 300 is
 * in service and 500 is not. The cost fields have the same shape as OrderCostEntity's, so a detail
 * can feed fare display directly.
 */
package com.syrelio.driver.data.entity;

import java.util.List;

/**
 * An order as the backend returns it for the order detail.
 */
public class OrderEntity {
    public String uuid;
    /**
     * Progress of the order; 210 to 400 inclusive is the trip in service.
     */
    public int subStatus;
    public String originAddress;
    public String destAddress;
    public boolean appointment;
    /**
     * Epoch milliseconds.
     */
    public long createTime;
    /**
     * Mobile of the passenger actually riding, when someone else booked the order.
     */
    public String actualPasMob;
    /**
     * The passenger who booked the order.
     */
    public PassengerBean passenger;
    /**
     * Reuses OrderCostEntity's item type, so the detail and the fare calls share one item shape.
     */
    public List<OrderCostEntity.CostItemBean> orderCostItemBean;
    public double totalFare;
    public int typeTripNew;

    /**
     * Holds only the mobile of the booking passenger; actualPasMob covers a different rider.
     */
    public static class PassengerBean {
        public String mobile;
    }
}
