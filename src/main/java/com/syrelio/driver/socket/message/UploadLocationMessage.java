/*
 * A mutable bean for one position report: identity uuids, the app id, business status and position
 * type, area and car categories, and the fix readings from lat and lng to accuracy. Every field is
 * private behind a getter and a setter that store and return it as given, with no checks or
 * conversion. Unset fields keep Java defaults, so an int reads 0, a double 0.0 and an object null;
 * a report sent without setLat and setLng therefore carries the point 0, 0.
 */
package com.syrelio.driver.socket.message;

import com.syrelio.driver.socket.message.base.MessageType;

/**
 * A driver's position report. Presenters send it as JSON with duty and order requests; the
 * socket client sends it for a SocketEvent 108.
 */
public class UploadLocationMessage {
    /**
     * MessageType's only constant is UPLOAD_LOCATION, but this field does not take that value by
     * itself: it stays null until setType is called.
     */
    private MessageType type;
    private String appid;
    private String clientUuid;
    private String driverUuid;
    private String locationUuid;
    /**
     * Stays null unless setOrderUuid is called, so a report about no order needs no extra step.
     */
    private String orderUuid;
    /** Business status: 1 picking up, 2 dispatched, 3 on duty, 4 off duty. */
    private int bizStatus;
    /** Position type: SJSB on duty, SJXB off duty, SJCF set off, DDPD dispatched. */
    private String positionType;
    private String areaCode;
    private int driverType;
    private int carLevelType;
    /**
     * lat and lng start at 0.0, so a fix that was never set cannot be told apart from a real point
     * at 0, 0.
     */
    private double lat;
    private double lng;
    private double distance;
    private double angle;
    private double speed;
    private double elevation;
    private double accuracy;

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public String getDriverUuid() {
        return driverUuid;
    }

    public void setDriverUuid(String driverUuid) {
        this.driverUuid = driverUuid;
    }

    public String getLocationUuid() {
        return locationUuid;
    }

    public void setLocationUuid(String locationUuid) {
        this.locationUuid = locationUuid;
    }

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public int getBizStatus() {
        return bizStatus;
    }

    /**
     * Stores any int as given: an unset status reads 0 and a value such as 7 is kept as is, though
     * neither is one of the four codes listed on the field.
     */
    public void setBizStatus(int bizStatus) {
        this.bizStatus = bizStatus;
    }

    public String getPositionType() {
        return positionType;
    }

    /**
     * Stores the code string unchanged; null or an unknown code is not rejected.
     */
    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getDriverType() {
        return driverType;
    }

    public void setDriverType(int driverType) {
        this.driverType = driverType;
    }

    public int getCarLevelType() {
        return carLevelType;
    }

    public void setCarLevelType(int carLevelType) {
        this.carLevelType = carLevelType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getElevation() {
        return elevation;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }
}
