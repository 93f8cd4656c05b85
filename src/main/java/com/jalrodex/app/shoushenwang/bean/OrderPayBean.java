package com.jalrodex.app.shoushenwang.bean;

/**
 * Reply to a payment request. Its data (the charge object) is read from the raw JSON by the
 * callers, so only status and msg are held here.
 */
public class OrderPayBean {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
