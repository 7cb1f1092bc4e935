package com.syrelio.driver.data.entity;

/**
 * The cancellation terms shown before the driver cancels an order. No field is read by the app.
 */
public class CancelDesEntity {
}
