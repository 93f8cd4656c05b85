/*
 * Holds the parsed funds reply: data wraps a DataBean with the sales quantity as text and the
 * balance as a double.
 */
package com.jalrodex.app.shoushenwang.bean;

/**
 * Reply holding the user's sales figure and withdrawable balance.
 */
public class ZiJinBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String saleQty;
        /**
         * This is a primitive double, so a balance that was never set reads as 0.0 rather than
         * null.
         */
        private double moneyBalance;

        public String getSaleQty() {
            return saleQty;
        }

        public double getMoneyBalance() {
            return moneyBalance;
        }
    }
}
