package com.syrelio.driver.data.entity;

/**
 * A feedback the driver has sent. No field is read by the app.
 */
public class FeedBackEntity {
}
