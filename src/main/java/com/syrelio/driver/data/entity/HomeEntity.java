package com.syrelio.driver.data.entity;

/**
 * The driver's work summary for the home screen. No field is read by the app.
 */
public class HomeEntity {
}
