/*
 * Each value picks one page and holds no address or text itself.
 */
package com.syrelio.driver.config;

/**
 * The kinds of web page that H5Activity shows.
 */
public enum H5Type {
    USER_AGREEMENT, SYSTEM_NOTICE, ABOUT_US
}
