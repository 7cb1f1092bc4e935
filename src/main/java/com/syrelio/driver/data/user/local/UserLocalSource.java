/*
 * Keeps the driver profile and its temp first-login copy both in memory and in SP; the other
 * settings live only in SP. The constructor loads both profiles, so later reads come from the
 * fields. setUserInfo and setTempDriverEntity write memory and SP together through putOrRemove to
 * keep the two in step, and refreshUserInfo rereads SP. reqLogout clears both profiles. The
 * history address list is read, changed and written back whole on every save.
 */
package com.syrelio.driver.data.user.local;

import com.qianxx.utils.SP;
import com.syrelio.driver.data.entity.DriverEntity;
import com.syrelio.driver.module.vo.AddressVO;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * Driver data kept on the device: the logged-in profile, the temp profile of a first login, the
 * driver type, province and city, network status and history addresses. Everything is in SP; the
 * two profiles are also held in memory.
 */
@Singleton
public class UserLocalSource {

    /**
     * The SP keys; each setting has its own fixed key and is not tied to a driver uuid.
     */
    private static final String KEY_DRIVER = "driver_info";
    private static final String KEY_TEMP_DRIVER = "temp_driver_info";
    private static final String KEY_DRIVER_TYPE = "driver_type";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_CITY = "city";
    private static final String KEY_NETWORK_STATUS = "network_status";
    private static final String KEY_HISTORY_ADDRESS = "history_address";

    private final SP mSP;

    /**
     * In-memory copies of the two stored profiles, or null when absent.
     */
    private DriverEntity mDriver;
    private DriverEntity mTempDriver;

    @Inject
    public UserLocalSource(SP sp) {
        mSP = sp;
        // Loading here lets isLogin and the getters answer right after injection, with no separate
        // init call.
        refreshUserInfo();
    }

    /**
     * True while a driver profile is stored.
     */
    public boolean isLogin() {
        // Checks only the in-memory copy, so a profile written to SP by other code stays unseen
        // until refreshUserInfo.
        return mDriver != null;
    }

    /**
     * Emits the stored profile, or completes without a value when there is none.
     */
    public Observable<DriverEntity> getUserInfo() {
        if (mDriver == null) {
            return Observable.empty();
        }
        // Emits the instance held here, so changes a subscriber makes to it alter the cached
        // profile but not SP.
        return Observable.just(mDriver);
    }

    public void setUserInfo(DriverEntity entity) {
        // Memory is set first, so readers of this object see the new value at once; null goes
        // through putOrRemove, which removes the key instead of storing null.
        mDriver = entity;
        putOrRemove(KEY_DRIVER, entity);
    }

    public DriverEntity getTempDriverEntity() {
        return mTempDriver;
    }

    /**
     * null clears the temp profile.
     */
    public void setTempDriverEntity(DriverEntity entity) {
        mTempDriver = entity;
        // Kept in step with SP the same way as the main profile.
        putOrRemove(KEY_TEMP_DRIVER, entity);
    }

    /**
     * The stored driver's uuid, null when no driver is stored.
     */
    public String getLocalDriverUuid() {
        return mDriver == null ? null : mDriver.uuid;
    }

    /**
     * The stored driver's car level, 0 when no driver is stored.
     */
    public int getCarLevelType() {
        return mDriver == null ? 0 : mDriver.carLevelType;
    }

    /**
     * Clears the stored profile and the temp profile. The location arguments are not used here.
     */
    public void reqLogout(double lng, double lat, String location) {
        // Clears both field and key for each profile; afterwards isLogin is false and getUserInfo
        // completes empty.
        setUserInfo(null);
        setTempDriverEntity(null);
    }

    /**
     * Reloads both profiles from SP.
     */
    public void refreshUserInfo() {
        // Overwrites both fields even with null, so a key missing from SP makes isLogin false.
        mDriver = mSP.getObject(KEY_DRIVER, DriverEntity.class);
        mTempDriver = mSP.getObject(KEY_TEMP_DRIVER, DriverEntity.class);
    }

    public void saveDriverType(int driverType) {
        mSP.put(KEY_DRIVER_TYPE, driverType);
    }

    public int getDriverType() {
        return mSP.getInt(KEY_DRIVER_TYPE);
    }

    public void saveProvince(String province) {
        mSP.putString(KEY_PROVINCE, province);
    }

    public void saveCity(String cityName) {
        mSP.putString(KEY_CITY, cityName);
    }

    /**
     * "" until a province is saved.
     */
    public String getProvince() {
        return mSP.getString(KEY_PROVINCE, "");
    }

    /**
     * "" until a city is saved.
     */
    public String getCity() {
        return mSP.getString(KEY_CITY, "");
    }

    public void setNetworkStatus(boolean status) {
        mSP.put(KEY_NETWORK_STATUS, status);
    }

    /**
     * Newest first; empty when none is stored.
     */
    public List<AddressVO> getHistoryAddress() {
        List<AddressVO> addresses = mSP.getList(KEY_HISTORY_ADDRESS, AddressVO.class);
        // A fresh ArrayList on a miss lets setHistoryAddress add to it without a null check.
        return addresses == null ? new ArrayList<>() : addresses;
    }

    /**
     * Puts the address at the head of the history.
     */
    public void setHistoryAddress(AddressVO entity) {
        List<AddressVO> addresses = getHistoryAddress();
        // Inserting at index 0 keeps the newest first, e.g. [A, B] plus C becomes [C, A, B]. There
        // is no size limit here, so the list grows by one on every call.
        addresses.add(0, entity);
        mSP.put(KEY_HISTORY_ADDRESS, addresses);
    }

    /**
     * Shared by both profile setters, so null always removes the key and is never stored.
     */
    private void putOrRemove(String key, DriverEntity entity) {
        if (entity == null) {
            mSP.remove(key);
        } else {
            mSP.put(key, entity);
        }
    }
}
