/*
 * Holds the token that a login answer carries; the class has no setter.
 */
package com.gj.xyhm.bean;

public class LoginBean {
    private String token;

    public String getToken() {
        return token;
    }
}
