package com.syrelio.driver.data.entity;

/**
 * A reason a driver may give for cancelling an order. No field is read by the app.
 */
public class CancelReasonEntity {
}
