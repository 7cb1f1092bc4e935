/*
 * Two public fields, the order uuid and its SocketData; both stay null unless set.
 */
package com.syrelio.driver.socket;

/**
 * Content of an order push from the server, the data of an OrderEvent or PayEvent.
 */
public class SocketPushContent {
    public String orderUuid;
    public SocketData data;
}
