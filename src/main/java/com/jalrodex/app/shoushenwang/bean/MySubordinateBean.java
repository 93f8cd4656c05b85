package com.jalrodex.app.shoushenwang.bean;

import java.util.List;

/**
 * Reply listing users: a user's team members, or the sales ranking. Every member is held as text.
 */
public class MySubordinateBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String userName;
        private String icon;
        private String stockAmount;
        private String saleQty;
        private String incomeAmount;
        private String vipGrade;
        private String identityName;
        /**
         * "3" marks a member who can be recommended.
         */
        private String identityType;
        /**
         * Empty when not recommended, "0" under review, "1" recommended.
         */
        private String recommendStatus;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getIcon() {
            return icon;
        }

        public String getStockAmount() {
            return stockAmount;
        }

        public String getSaleQty() {
            return saleQty;
        }

        public String getIncomeAmount() {
            return incomeAmount;
        }

        public String getVipGrade() {
            return vipGrade;
        }

        public String getIdentityName() {
            return identityName;
        }

        public String getIdentityType() {
            return identityType;
        }

        public String getRecommendStatus() {
            return recommendStatus;
        }
    }
}
