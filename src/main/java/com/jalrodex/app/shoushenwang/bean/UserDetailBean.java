/*
 * Reply bean for a user's full profile. status and msg give the outcome of the request, and data
 * holds the profile: contact details, body measurements, sales and account figures, and the
 * shipping address. Most values are kept as the text that was sent. The exceptions are sex, a
 * primitive boolean, birthDay, a boxed Long, and address, which uses the shared AlertBean.DataBean
 * type.
 */
package com.jalrodex.app.shoushenwang.bean;

/**
 * Reply holding a user's full profile. The figures are held as text for display.
 */
public class UserDetailBean {

    /**
     * The outcome is held beside data, so callers can check it before they read the profile.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String icon;
        private String userName;
        /**
         * true is shown as 男.
         */
        private boolean sex;
        /**
         * mobile and telephone are separate fields. Both are text, so leading zeros and plus signs
         * are kept.
         */
        private String mobile;
        private String telephone;
        private String idCard;
        private String qq;
        /**
         * The field is eMail and its getter is geteMail.
         */
        private String eMail;
        /**
         * Epoch milliseconds, null when not set.
         */
        private Long birthDay;
        private String postCode;
        /**
         * From here on the figures are text, so any sum or comparison needs the caller to parse
         * them first.
         */
        private String vipGrade;
        private String saleQty;
        private String incomeAmount;
        private String moneyBalance;
        private String subordinateAmount;
        private String stockAmount;
        private String initialWeight;
        private String currWeight;
        private String userStature;
        /**
         * This is the same type as AlertBean's data, so one address display can serve either
         * reply.
         */
        private AlertBean.DataBean address;

        public String getIcon() {
            return icon;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * A missing sex value reads as false, since the field is primitive.
         */
        public boolean isSex() {
            return sex;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getQq() {
            return qq;
        }

        public String geteMail() {
            return eMail;
        }

        /**
         * Returns null when no birthday is set, and unboxing that null throws.
         */
        public Long getBirthDay() {
            return birthDay;
        }

        public String getPostCode() {
            return postCode;
        }

        public String getVipGrade() {
            return vipGrade;
        }

        public String getSaleQty() {
            return saleQty;
        }

        public String getIncomeAmount() {
            return incomeAmount;
        }

        public String getMoneyBalance() {
            return moneyBalance;
        }

        public String getSubordinateAmount() {
            return subordinateAmount;
        }

        public String getStockAmount() {
            return stockAmount;
        }

        public String getInitialWeight() {
            return initialWeight;
        }

        public String getCurrWeight() {
            return currWeight;
        }

        public String getUserStature() {
            return userStature;
        }

        public AlertBean.DataBean getAddress() {
            return address;
        }
    }
}
