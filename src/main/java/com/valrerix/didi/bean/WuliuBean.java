/*
 * Holds the server's list of nearby logistics companies with contact details, a description, an
 * image path and coordinates.
 */
package com.valrerix.didi.bean;

import java.util.List;

/**
 * 附近的物流公司
 */
public class WuliuBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String companyName;
        private String adress;
        private String tel;
        private String about;
        /**
         * Path that a viewer appends to the server host to load the picture, as
         * WuliuDetailActivity does with its "img" extra.
         */
        private String img;
        /**
         * Coordinates come as strings and must be parsed before any map or distance use.
         */
        private String latitude;
        private String longitude;

        public String getCompanyName() {
            return companyName;
        }

        public String getAdress() {
            return adress;
        }

        public String getTel() {
            return tel;
        }

        public String getAbout() {
            return about;
        }

        public String getImg() {
            return img;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
