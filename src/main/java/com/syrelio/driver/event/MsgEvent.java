/*
 * Message event; subscribers match on this subclass and read the message uuid from data.
 */
package com.syrelio.driver.event;

/**
 * Message events; data carries the message uuid.
 */
public class MsgEvent extends BaseEvent {

    public MsgEvent(int type) {
        super(type);
    }

    public MsgEvent(int type, Object data) {
        super(type, data);
    }
}
