/*
 * Holds the parsed usage-video reply: data wraps one DataBean whose getters return the title, body
 * text, two image urls, video url and update time exactly as stored.
 */
package com.jalrodex.app.shoushenwang.bean;

/**
 * Reply holding the product usage video and its texts.
 */
public class VideoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String insTitle;
        private String insContent;
        /**
         * Cover image url.
         */
        private String insIcon;
        /**
         * Small round image url.
         */
        private String insIcons;
        private String insVideo;
        /**
         * This is a boxed Long, so getUpdateTime returns null rather than 0 while the field has
         * not been set.
         */
        private Long updateTime;

        public String getInsTitle() {
            return insTitle;
        }

        public String getInsContent() {
            return insContent;
        }

        public String getInsIcon() {
            return insIcon;
        }

        public String getInsIcons() {
            return insIcons;
        }

        public String getInsVideo() {
            return insVideo;
        }

        public Long getUpdateTime() {
            return updateTime;
        }
    }
}
