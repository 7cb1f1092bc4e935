/*
 * Plain holder for the profile's public fields, filled from server JSON and read directly. isFirst
 * is a boxed Integer, so a missing value stays null, while type and carLevelType fall back to 0.
 */
package com.syrelio.driver.data.entity;

/**
 * The driver's profile as the server returns it on login and from the profile call; it is also
 * what UserLocalSource keeps in SP.
 */
public class DriverEntity {
    /** Driver id. */
    public String uuid;
    /** Session token, saved on a regular login. */
    public String token;
    /** LoginStatus.IS_FIRST (1) on a first login, anything else otherwise. */
    public Integer isFirst;
    /** Driver type (taxi, special, express ...). */
    public int type;
    /** Car level, sent with location reports. */
    public int carLevelType;
    public String name;
    /** Avatar URL. */
    public String face;
    /**
     * plateNum, carLevelName, carColor and brandName are display text from the server; nothing
     * here checks or derives them.
     */
    public String plateNum;
    public String carLevelName;
    public String carColor;
    public String brandName;
    /** Short description of the car, shown instead of color and brand in short mode. */
    public String shortName;
}
