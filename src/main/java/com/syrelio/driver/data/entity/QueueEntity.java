package com.syrelio.driver.data.entity;

/**
 * The driver's place in the carpool queue.
 */
public class QueueEntity {
    /**
     * 1 while the driver is in the queue.
     */
    public int onQueue;
}
