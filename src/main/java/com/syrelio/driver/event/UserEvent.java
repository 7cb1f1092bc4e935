/*
 * Account event carrying only a type number and no payload.
 */
package com.syrelio.driver.event;

/**
 * Account events: 2 logout, 3 password reset done.
 */
public class UserEvent extends BaseEvent {

    public UserEvent(int type) {
        super(type);
    }
}
