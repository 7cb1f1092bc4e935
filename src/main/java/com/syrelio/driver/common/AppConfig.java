/*
 * Reads the build settings from JVM system properties, each with a fixed default: the backend and
 * socket addresses, the app identity, the service type and a few display switches.
 */
package com.syrelio.driver.common;

/**
 * Build settings of this app. Each value comes from a system property (driver.host,
 * driver.socketHost, driver.socketPort, driver.appId, driver.appKey, driver.serviceType,
 * driver.driverType, driver.shortCarInfo, driver.hideVolume) and defaults to a backend on this
 * machine's loopback.
 */
public class AppConfig {

    /** Base address of the backend, without a trailing slash. */
    public static String HOST = System.getProperty("driver.host", "http://127.0.0.1:8080");

    /** Address of the backend's push socket. */
    public static String SOCKET_HOST = System.getProperty("driver.socketHost", "127.0.0.1");

    /**
     * Parsed once when the class loads, so a non-numeric driver.socketPort throws
     * NumberFormatException during class initialisation.
     */
    public static int SOCKET_PORT = Integer.parseInt(System.getProperty("driver.socketPort", "8081"));

    public static String APP_ID = System.getProperty("driver.appId", "driver");

    /** taxi, special or express. */
    public static String SERVICE_TYPE = System.getProperty("driver.serviceType", "special");

    /**
     * Read again on every call, unlike the fields, so a property set later is seen here.
     */
    public static String getAppKey() {
        return System.getProperty("driver.appKey", "driver-key");
    }

    /**
     * An exact, case-sensitive compare on the current field value, so "Special" makes all three
     * checks false.
     */
    public static boolean isTaxi() {
        return "taxi".equals(SERVICE_TYPE);
    }

    public static boolean isSpecial() {
        return "special".equals(SERVICE_TYPE);
    }

    public static boolean isExpress() {
        return "express".equals(SERVICE_TYPE);
    }

    /**
     * Parsed on each call, so a non-numeric driver.driverType throws NumberFormatException here.
     */
    public static int getDriverType() {
        return Integer.parseInt(System.getProperty("driver.driverType", "1"));
    }

    /** Whether the first-login card shows the car in short form. */
    public static boolean isShortCarInfo() {
        // Boolean.parseBoolean is true only for "true" in any letter case, so "yes" or a missing
        // property gives false.
        return Boolean.parseBoolean(System.getProperty("driver.shortCarInfo", "false"));
    }

    public static boolean hideVolumeSetting() {
        return Boolean.parseBoolean(System.getProperty("driver.hideVolume", "false"));
    }
}
