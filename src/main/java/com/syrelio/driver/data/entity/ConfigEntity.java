package com.syrelio.driver.data.entity;

/**
 * An environment variable from the server. No field is read by the app.
 */
public class ConfigEntity {
}
