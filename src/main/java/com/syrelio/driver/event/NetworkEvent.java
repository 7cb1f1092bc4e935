/*
 * Connection event with only a type number, which MainActivity posts for network and GPS changes.
 */
package com.syrelio.driver.event;

/**
 * Connection events: 1/2 network up/down, 3/4 GPS on/off, 5/6 socket connected/dropped, 7 on-duty report acknowledged.
 */
public class NetworkEvent extends BaseEvent {

    public NetworkEvent(int type) {
        super(type);
    }
}
