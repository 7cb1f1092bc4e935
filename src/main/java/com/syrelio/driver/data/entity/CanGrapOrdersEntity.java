package com.syrelio.driver.data.entity;

/**
 * Whether the driver may grab an order. No field is read by the app.
 */
public class CanGrapOrdersEntity {
}
