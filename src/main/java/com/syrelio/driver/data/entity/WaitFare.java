package com.syrelio.driver.data.entity;

/**
 * The waiting fare of an order. No field is read by the app.
 */
public class WaitFare {
}
