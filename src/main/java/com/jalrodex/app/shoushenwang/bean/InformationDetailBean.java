/*
 * Reply bean for one post: its title, body text, image urls and update time, with the urls and the
 * time held as text.
 */
package com.jalrodex.app.shoushenwang.bean;

/**
 * Reply holding one post.
 */
public class InformationDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Comma-separated image urls.
         */
        private String icons;
        private String infoTitle;
        private String infoContent;
        /**
         * Epoch milliseconds as text.
         */
        private String updateTime;

        /**
         * Returns the comma-joined urls unsplit, so splitting is left to the caller.
         */
        public String getIcons() {
            return icons;
        }

        public String getInfoTitle() {
            return infoTitle;
        }

        public String getInfoContent() {
            return infoContent;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
