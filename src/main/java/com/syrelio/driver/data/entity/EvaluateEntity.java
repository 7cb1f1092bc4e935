package com.syrelio.driver.data.entity;

/**
 * Summary of the driver's evaluations. No field is read by the app.
 */
public class EvaluateEntity {
}
