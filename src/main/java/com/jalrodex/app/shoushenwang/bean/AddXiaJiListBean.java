package com.jalrodex.app.shoushenwang.bean;

import java.util.List;

/**
 * Reply listing the mobiles a user has added as subordinates.
 */
public class AddXiaJiListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String addedMobile;
        private long createTime;
        /**
         * 0 while the mobile has not registered yet, otherwise registered.
         */
        private int status;

        public String getAddedMobile() {
            return addedMobile;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
