/*
 * Reply bean listing the home page products, each with an id, a name, an image url and a price.
 */
package com.jalrodex.app.shoushenwang.bean;

import java.util.List;

/**
 * Reply listing the products shown on the home page.
 */
public class ProductListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String proName;
        private String proIcon;
        /**
         * The price stays as the text that was sent, so any arithmetic needs the caller to parse
         * it first.
         */
        private String proPrice;

        public int getId() {
            return id;
        }

        public String getProName() {
            return proName;
        }

        public String getProIcon() {
            return proIcon;
        }

        public String getProPrice() {
            return proPrice;
        }
    }
}
