package com.jalrodex.app.shoushenwang.bean;

import java.io.Serializable;

/**
 * Reply holding the user's shipping address. The same address shape is used inside orders and the
 * user detail, so it is Serializable for the order details screen.
 */
public class AlertBean {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private String consignee;
        /**
         * The consignee's phone; the key is spelled "moible".
         */
        private String moible;
        private String address;

        public int getId() {
            return id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMoible() {
            return moible;
        }

        public String getAddress() {
            return address;
        }
    }
}
