/*
 * Home page notice reply, whose data carries only the notice text in content.
 */
package com.jalrodex.app.shoushenwang.bean;

/**
 * Reply holding the home page notice.
 */
public class AnnouncementBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
