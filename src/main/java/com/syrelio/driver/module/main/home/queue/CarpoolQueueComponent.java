/*
 * Declares the carpool queue fragment's single injection entry point.
 */
package com.syrelio.driver.module.main.home.queue;

/**
 * Injects the carpool queue screen. DaggerCarpoolQueueComponent implements it by hand, so it
 * carries no {@code @Component} for Dagger to generate a second implementation from.
 */
public interface CarpoolQueueComponent {

    void inject(CarpoolQueueFragment fragment);
}
