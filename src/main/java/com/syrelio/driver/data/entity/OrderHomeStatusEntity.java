package com.syrelio.driver.data.entity;

/**
 * The driver's order status for the home screen. No field is read by the app.
 */
public class OrderHomeStatusEntity {
}
