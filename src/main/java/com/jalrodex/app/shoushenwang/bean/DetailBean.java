package com.jalrodex.app.shoushenwang.bean;

/**
 * Reply holding one product's details.
 */
public class DetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 0 while on sale.
         */
        private int status;
        private String proName;
        /**
         * Price as text, parsed as a double by the detail screen.
         */
        private String proPrice;
        private String proIcon;
        private String proInfoIcon;
        /**
         * Comma-separated image urls.
         */
        private String proIntroduceIcons;

        public int getStatus() {
            return status;
        }

        public String getProName() {
            return proName;
        }

        public String getProPrice() {
            return proPrice;
        }

        public String getProIcon() {
            return proIcon;
        }

        public String getProInfoIcon() {
            return proInfoIcon;
        }

        public String getProIntroduceIcons() {
            return proIntroduceIcons;
        }
    }
}
