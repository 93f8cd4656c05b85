package com.jalrodex.app.shoushenwang.bean;

/**
 * Reply holding the latest app version and its download url.
 */
public class AppVersionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;
        private String appVersion;

        public String getUrl() {
            return url;
        }

        public String getAppVersion() {
            return appVersion;
        }
    }
}
