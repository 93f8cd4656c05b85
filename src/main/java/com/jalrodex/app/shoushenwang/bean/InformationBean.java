/*
 * Reply bean for one page of published posts, each with an id, a title, a cover image url and an
 * update time.
 */
package com.jalrodex.app.shoushenwang.bean;

import java.util.List;

/**
 * Reply listing one page of published posts.
 */
public class InformationBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String infoTitle;
        private String infoIcon;
        /**
         * This is a boxed Long, so a post without an update time holds null.
         */
        private Long updateTime;

        public int getId() {
            return id;
        }

        public String getInfoTitle() {
            return infoTitle;
        }

        public String getInfoIcon() {
            return infoIcon;
        }

        public Long getUpdateTime() {
            return updateTime;
        }
    }
}
