/*
 * Status code and message common to server answers, with a getter and setter for each; status
 * stays 0 and message null until set.
 */
package com.ct.yogo.bean;

/**
 * Common part of every server answer: {status, message, ...}.
 */
public class BaseBean {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
