/*
 * Holds the drivers available in a province: a count and a list of driver entries with identity,
 * seats, rating, fare, distance and text coordinates. The count and the list are set separately,
 * so the count need not equal the list size.
 */
package com.valrerix.didi.bean;

import java.util.List;

/**
 * 返回当前省份下所有可用司机
 */

public class CountryDriverBean {

    /**
     * Set independently of DriverReturnInfos, e.g. number 5 may sit beside a list of 3.
     */
    private int number;
    /**
     * Stays null until set.
     */
    private List<DriverReturnInfosBean> DriverReturnInfos;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<DriverReturnInfosBean> getDriverReturnInfos() {
        return DriverReturnInfos;
    }

    public void setDriverReturnInfos(List<DriverReturnInfosBean> DriverReturnInfos) {
        this.DriverReturnInfos = DriverReturnInfos;
    }

    public static class DriverReturnInfosBean {

        private int DRIVERID;
        private String DRIVERPHONE;
        private String DRIVERNAME;
        /**
         * No check keeps LEFTSEAT within 0 to TOTALSEAT.
         */
        private int TOTALSEAT;
        private int LEFTSEAT;
        private double STAR;
        private String LICENCE;
        private String HEADERIMG;
        /**
         * Typed Object, so a caller must check the runtime type before doing arithmetic;
         * DriverData holds the same value as a double.
         */
        private Object MONEY;
        /**
         * Holds the value as supplied; nothing here computes it from the coordinates.
         */
        private double DISTANCE;

        /**
         * Coordinates are raw text with plain accessors, unlike DriverData, which parses them on
         * read.
         */
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public double getDISTANCE() {
            return DISTANCE;
        }

        public void setDISTANCE(double DISTANCE) {
            this.DISTANCE = DISTANCE;
        }

        public int getDRIVERID() {
            return DRIVERID;
        }

        public void setDRIVERID(int DRIVERID) {
            this.DRIVERID = DRIVERID;
        }

        public String getDRIVERPHONE() {
            return DRIVERPHONE;
        }

        public void setDRIVERPHONE(String DRIVERPHONE) {
            this.DRIVERPHONE = DRIVERPHONE;
        }

        public String getDRIVERNAME() {
            return DRIVERNAME;
        }

        public void setDRIVERNAME(String DRIVERNAME) {
            this.DRIVERNAME = DRIVERNAME;
        }

        public int getTOTALSEAT() {
            return TOTALSEAT;
        }

        public void setTOTALSEAT(int TOTALSEAT) {
            this.TOTALSEAT = TOTALSEAT;
        }

        public int getLEFTSEAT() {
            return LEFTSEAT;
        }

        public void setLEFTSEAT(int LEFTSEAT) {
            this.LEFTSEAT = LEFTSEAT;
        }

        public double getSTAR() {
            return STAR;
        }

        public void setSTAR(double STAR) {
            this.STAR = STAR;
        }

        public String getLICENCE() {
            return LICENCE;
        }

        public void setLICENCE(String LICENCE) {
            this.LICENCE = LICENCE;
        }

        public String getHEADERIMG() {
            return HEADERIMG;
        }

        public void setHEADERIMG(String HEADERIMG) {
            this.HEADERIMG = HEADERIMG;
        }

        public Object getMONEY() {
            return MONEY;
        }

        public void setMONEY(Object MONEY) {
            this.MONEY = MONEY;
        }


    }
}
