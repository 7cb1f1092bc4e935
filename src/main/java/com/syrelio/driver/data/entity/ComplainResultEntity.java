package com.syrelio.driver.data.entity;

/**
 * Whether the driver has already complained about an order. No field is read by the app.
 */
public class ComplainResultEntity {
}
