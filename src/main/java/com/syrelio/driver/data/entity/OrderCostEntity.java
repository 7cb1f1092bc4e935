/*
 * Fare holder made of a list of named charges plus a total. totalFare is stored as given, and
 * nothing here sums the items into it.
 */
package com.syrelio.driver.data.entity;

import java.util.List;

/**
 * The fare of an order: its cost items and the total.
 */
public class OrderCostEntity {
    public List<CostItemBean> orderCostItemBean;
    public double totalFare;
    public int typeTripNew;

    /**
     * Leaves the list null and both numbers 0.
     */
    public OrderCostEntity() {
    }

    /**
     * Keeps the list reference as passed, without copying it, so later changes to that list show
     * here.
     */
    public OrderCostEntity(List<CostItemBean> orderCostItemBean, double totalFare, int typeTripNew) {
        this.orderCostItemBean = orderCostItemBean;
        this.totalFare = totalFare;
        this.typeTripNew = typeTripNew;
    }

    /**
     * One charge of the fare.
     */
    public static class CostItemBean {
        public String name;
        public double fare;
    }
}
