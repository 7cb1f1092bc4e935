package com.syrelio.driver.data.entity;

/**
 * The payment request for paying an order through a third-party payment app. No field is read by the app.
 */
public class WxpayInfo {
}
