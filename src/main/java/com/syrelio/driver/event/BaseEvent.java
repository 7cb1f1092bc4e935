/*
 * Base of all EventBus events: subscribers tell kinds apart by subclass and type number, and read
 * data only when the type carries one.
 */
package com.syrelio.driver.event;

/**
 * An EventBus event: a type number and an optional payload.
 */
public class BaseEvent {
    public int type;
    public Object data;

    public BaseEvent(int type) {
        this.type = type;
    }

    public BaseEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
