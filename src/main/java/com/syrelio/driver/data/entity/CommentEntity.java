package com.syrelio.driver.data.entity;

/**
 * A passenger's comment on the driver. No field is read by the app.
 */
public class CommentEntity {
}
