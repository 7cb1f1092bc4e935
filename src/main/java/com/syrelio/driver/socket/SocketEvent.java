/*
 * An EventBus message built through one of four constructors, each setting only the fields its
 * type uses. Only type is final; the other fields stay mutable and default to false, 0 or null.
 */
package com.syrelio.driver.socket;

/**
 * Something for the socket client to send, posted on EventBus: 105 duty flag, 108 location
 * report, 106 order in service, 2 logout (closes the connection).
 */
public class SocketEvent {
    public final int type;
    /** 105: true when going on duty. */
    public boolean onDuty;
    /** 108: business status of the report; 106: status of the order in service. */
    public int status;
    /** 108: position type (SJSB, SJXB, SJCF, DDPD); 106: the order uuid. */
    public String text;
    /** 108: the order the report is about, if any. */
    public String orderUuid;

    public SocketEvent(int type) {
        this.type = type;
    }

    public SocketEvent(int type, boolean onDuty) {
        this.type = type;
        this.onDuty = onDuty;
    }

    public SocketEvent(int type, int status, String text) {
        this.type = type;
        this.status = status;
        this.text = text;
    }

    /**
     * Reuses the three-argument constructor and then adds the order, so a 108 report about no
     * order can use that constructor and leave orderUuid null.
     */
    public SocketEvent(int type, int status, String text, String orderUuid) {
        this(type, status, text);
        this.orderUuid = orderUuid;
    }
}
