/*
 * Holds only the mobile, which OrderVO.createFrom copies in.
 */
package com.syrelio.driver.module.vo;

/**
 * The passenger of an order, as the screens show it.
 */
public class PassengerVO {
    public String mobile;
}
