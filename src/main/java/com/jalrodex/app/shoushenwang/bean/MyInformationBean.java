/*
 * Reply bean that lists one user's posts in a single review state, with every field held as text.
 */
package com.jalrodex.app.shoushenwang.bean;

import java.util.List;

/**
 * Reply listing one user's posts in one review state.
 */
public class MyInformationBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Numbers held as text: the callers parse them.
         */
        private String id;
        private String userId;
        private String updateTime;
        private String infoTitle;
        /**
         * infoIcon and icons are separate image fields, and both are returned exactly as received.
         */
        private String infoIcon;
        private String icons;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getInfoTitle() {
            return infoTitle;
        }

        public String getInfoIcon() {
            return infoIcon;
        }

        public String getIcons() {
            return icons;
        }
    }
}
