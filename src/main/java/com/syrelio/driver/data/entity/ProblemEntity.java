package com.syrelio.driver.data.entity;

/**
 * A common question shown in help. No field is read by the app.
 */
public class ProblemEntity {
}
