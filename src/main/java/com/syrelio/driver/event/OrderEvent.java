/*
 * Order event with up to two values: data holds the push content or order uuid, and extra holds a
 * second value such as a new fare.
 */
package com.syrelio.driver.event;

/**
 * Order pushes and order state changes; data carries the push content or the order uuid.
 */
public class OrderEvent extends BaseEvent {

    /** A second value: the new fare (a Double) of a fare push. */
    public Object extra;

    public OrderEvent(int type) {
        super(type);
    }

    public OrderEvent(int type, Object data) {
        super(type, data);
    }
}
