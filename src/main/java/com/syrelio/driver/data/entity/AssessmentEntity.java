package com.syrelio.driver.data.entity;

/**
 * Result of the driver's assessment of a passenger. No field is read by the app.
 */
public class AssessmentEntity {
}
