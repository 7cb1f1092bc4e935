/*
 * Holds the private number returned for a call to the passenger, accessed only through its getter
 * and setter.
 */
package com.syrelio.driver.data.entity;

/**
 * The private number to dial instead of the passenger's real phone.
 */
public class privateNumberEntity {
    private String privacyMobile;

    public String getPrivacyMobile() {
        return privacyMobile;
    }

    public void setPrivacyMobile(String privacyMobile) {
        this.privacyMobile = privacyMobile;
    }
}
