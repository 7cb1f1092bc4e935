package com.syrelio.driver.data.entity;

/**
 * System switches from the server; ConfigLocalSource keeps the last one in SP.
 */
public class SwitchEntity {
    /** "1" shows the driver registration entry on the login screen. */
    public String DRIVER_REGISTER;
    /** The about page's path on the backend, with its ?appid= query. */
    public String ABOUT_PATH;
}
