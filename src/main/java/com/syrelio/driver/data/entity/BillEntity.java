package com.syrelio.driver.data.entity;

/**
 * One page of the driver's bill. No field is read by the app.
 */
public class BillEntity {
}
