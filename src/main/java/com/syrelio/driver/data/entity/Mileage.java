/*
 * Holds only the order uuid that keys this mileage record; its getter and setter just read and
 * write it.
 */
package com.syrelio.driver.data.entity;

/**
 * Mileage kept in SP for one order; the order uuid is its key.
 */
public class Mileage {
    private String orderUuid;

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }
}
