package com.syrelio.driver.data.entity;

/**
 * A reason a driver may give for a complaint. No field is read by the app.
 */
public class ComplainEntity {
}
