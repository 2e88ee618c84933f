/*
 * The envelope an answer is parsed into. BaseObserver maps code through AppStateCode, passes msg
 * to error handling, and leaves data, of type T, to onSuccess.
 */
package com.star.baselibrary.entity;

/**
 * The server's answer: {code, msg, data}.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
