/*
 * Reply bean for one page of orders. Each order carries its identifiers, payment and shipping
 * states, the product's name, image, price and count, the amount paid, the payment mode, the
 * creation time, the waybill number and the shipping address as an AlertBean.DataBean. Whole
 * orders are serialized to pass between screens, so the nested address type must stay Serializable
 * too.
 */
package com.jalrodex.app.shoushenwang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing one page of the user's orders. An order is passed whole to the order details
 * screen, so it is Serializable.
 */
public class OrderBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String orderId;
        private String orderNum;
        /**
         * 0 awaiting payment, 1 paid or confirmed, 2 offline payment awaiting confirmation.
         */
        private int confirmationStatus;
        /**
         * null before payment, 0 awaiting shipping, 2 shipped, 1 received.
         */
        private Integer logisticsStatus;
        private String proName;
        private String proInfoIcon;
        /**
         * proPrice, productCount and paymentCost are boxed, so a missing value is null, and
         * unboxing that null throws.
         */
        private Integer proPrice;
        private Integer productCount;
        private Integer paymentCost;
        /**
         * 1 offline, 2 WeChat, 3 Alipay.
         */
        private Integer paymentMode;
        /**
         * createTime is a primitive long, so a missing value reads as 0, unlike the boxed fields.
         */
        private long createTime;
        private String waybillNum;
        private AlertBean.DataBean userAddressView;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public int getConfirmationStatus() {
            return confirmationStatus;
        }

        /**
         * This is null before payment, so check for null or compare with equals rather than
         * unboxing.
         */
        public Integer getLogisticsStatus() {
            return logisticsStatus;
        }

        public String getProName() {
            return proName;
        }

        public String getProInfoIcon() {
            return proInfoIcon;
        }

        public Integer getProPrice() {
            return proPrice;
        }

        public Integer getProductCount() {
            return productCount;
        }

        public Integer getPaymentCost() {
            return paymentCost;
        }

        public Integer getPaymentMode() {
            return paymentMode;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getWaybillNum() {
            return waybillNum;
        }

        public AlertBean.DataBean getUserAddressView() {
            return userAddressView;
        }
    }
}
