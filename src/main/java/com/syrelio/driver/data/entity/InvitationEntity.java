package com.syrelio.driver.data.entity;

/**
 * Whether an order carries an invitation. No field is read by the app.
 */
public class InvitationEntity {
}
