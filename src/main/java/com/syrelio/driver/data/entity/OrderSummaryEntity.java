package com.syrelio.driver.data.entity;

/**
 * An order as listed in the order pool, the appointment list and the order history. No field is read by the app.
 */
public class OrderSummaryEntity {
}
