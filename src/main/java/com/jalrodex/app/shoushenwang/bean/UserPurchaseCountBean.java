package com.jalrodex.app.shoushenwang.bean;

/**
 * Reply telling whether the user has an order of a product awaiting confirmation.
 */
public class UserPurchaseCountBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean existComfirmOrder;

        public boolean isExistComfirmOrder() {
            return existComfirmOrder;
        }
    }
}
