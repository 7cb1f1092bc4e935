package com.syrelio.driver.module.vo;

/**
 * An address the driver has used, kept in the history.
 */
public class AddressVO {
}
