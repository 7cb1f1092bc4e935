package com.syrelio.driver.data.entity;

/**
 * Reply to a message status update. No field is read by the app.
 */
public class UpdateMsg {
}
