/*
 * Payment event; subscribers match on this subclass, its type number and an optional payload.
 */
package com.syrelio.driver.event;

/**
 * Payment pushes for an order.
 */
public class PayEvent extends BaseEvent {

    public PayEvent(int type) {
        super(type);
    }

    public PayEvent(int type, Object data) {
        super(type, data);
    }
}
