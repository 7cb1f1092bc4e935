/*
 * Public, unchecked fields for a pushed order's uuid and its spoken text; any field left unset
 * stays null.
 */
package com.syrelio.driver.socket;

/**
 * The order part of a push: which order it is about and the text to read out to the driver.
 */
public class SocketData {
    public String orderUuid;
    /** Text spoken to the driver, e.g. "the passenger cancelled the order". */
    public String report;
}
