/*
 * Holds the server's list of designated drivers for hire, with name, sex, years of driving, number
 * of jobs served, photo path and phone number.
 */
package com.valrerix.didi.bean;

import java.util.List;

/**
 * 代驾司机列表
 */
public class DaiJiaBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One driver entry; fields are private with getters only, so entries are read-only once
     * filled.
     */
    public static class DataBean {
        private String driverName;
        private String sex;
        /**
         * Driving experience and service count are whole numbers.
         */
        private int drivingAge;
        private int serviceNum;
        private String headerImg;
        private String driverPhone;

        public String getDriverName() {
            return driverName;
        }

        public String getSex() {
            return sex;
        }

        public int getDrivingAge() {
            return drivingAge;
        }

        public int getServiceNum() {
            return serviceNum;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public String getDriverPhone() {
            return driverPhone;
        }
    }
}
