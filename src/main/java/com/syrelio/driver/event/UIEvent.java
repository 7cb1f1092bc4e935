/*
 * Screen event carrying only a type number and no payload.
 */
package com.syrelio.driver.event;

/**
 * Screen events between activities and presenters.
 */
public class UIEvent extends BaseEvent {

    public UIEvent(int type) {
        super(type);
    }
}
