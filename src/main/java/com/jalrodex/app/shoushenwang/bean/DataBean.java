package com.jalrodex.app.shoushenwang.bean;

/**
 * Generic reply: status, msg and a data payload. Some endpoints send data as a string (the new
 * order id), others as null or an object, so it is held untyped and handed out as text.
 */
public class DataBean {

    private int status;
    private String msg;
    private Object data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data == null ? null : String.valueOf(data);
    }
}
