/*
 * Holds the single token of a face verification answer, accessed only through its getter and
 * setter.
 */
package com.syrelio.driver.data.entity;

/**
 * Answer to a face verification request: the token that starts the face audit.
 */
public class FaceVerifyEntity {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
