/*
 * The body codes BaseObserver checks. fromCode turns a raw int into one of these constants.
 */
package com.star.baselibrary.net.enumerate;

/**
 * The codes of the server's answers.
 */
public enum AppStateCode {
    APP_SUCCESS_CODE(200),
    APP_NORMAL_ERROR_CODE(500),
    APP_USER_MESSAGE_LIMIT_CODE(501),
    APP_USER_FEE_DEDUCTION_ERROR_CODE(502),
    /**
     * Any code not listed above.
     */
    APP_UNKNOWN_CODE(-1);

    private final int code;

    AppStateCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * A linear scan of all constants. Unlisted codes, for example 404, come back as
     * APP_UNKNOWN_CODE, and so does -1 itself.
     */
    public static AppStateCode fromCode(int code) {
        for (AppStateCode stateCode : values()) {
            if (stateCode.code == code) {
                return stateCode;
            }
        }
        return APP_UNKNOWN_CODE;
    }
}
