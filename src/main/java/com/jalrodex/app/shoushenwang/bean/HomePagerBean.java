package com.jalrodex.app.shoushenwang.bean;

import java.util.List;

/**
 * Reply listing the home page banner ads.
 */
public class HomePagerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        /**
         * Image url of the ad.
         */
        private String adIcon;
        private String adUrl;

        public int getId() {
            return id;
        }

        public String getAdIcon() {
            return adIcon;
        }

        public String getAdUrl() {
            return adUrl;
        }
    }
}
