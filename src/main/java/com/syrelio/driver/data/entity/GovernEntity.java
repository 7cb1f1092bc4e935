package com.syrelio.driver.data.entity;

/**
 * Policies and regulations. No field is read by the app.
 */
public class GovernEntity {
}
