/*
 * Holds one result made of an id, a number and a list of nested entries, each entry carrying
 * distance, driver id, name, phone, header image, seat counts, licence, money, star value and a
 * position given as latitude and longitude strings. Every member is a plain field with a getter
 * and setter that store and return values as given, with no checks or copies.
 */
package com.valrerix.didi.bean;

import java.util.List;

public class XuanZeSiJiBean {


    private int id;
    private int number;
    /**
     * Starts null, so getDriverReturnInfos returns null until setDriverReturnInfos runs; the
     * setter keeps the caller's own list, so later changes to that list show through here.
     */
    private List<DriverReturnInfosBean> DriverReturnInfos;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    /**
     * Static nested, so entries can be built without an outer XuanZeSiJiBean; fields never set
     * keep defaults, 0 for int and double and null for String.
     */
    public static class DriverReturnInfosBean {

        private double DISTANCE;
        private int DRIVERID;
        private String DRIVERNAME;
        private String DRIVERPHONE;
        private String HEADERIMG;
        /**
         * LEFTSEAT and TOTALSEAT are set independently and nothing here relates one to the other.
         */
        private int LEFTSEAT;
        private String LICENCE;
        private double MONEY;
        private double STAR;
        private int TOTALSEAT;
        /**
         * Kept as text rather than numbers, so callers must parse latitude and longitude before
         * computing with them; both stay null until set.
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

        public String getDRIVERNAME() {
            return DRIVERNAME;
        }

        public void setDRIVERNAME(String DRIVERNAME) {
            this.DRIVERNAME = DRIVERNAME;
        }

        public String getDRIVERPHONE() {
            return DRIVERPHONE;
        }

        public void setDRIVERPHONE(String DRIVERPHONE) {
            this.DRIVERPHONE = DRIVERPHONE;
        }

        public String getHEADERIMG() {
            return HEADERIMG;
        }

        public void setHEADERIMG(String HEADERIMG) {
            this.HEADERIMG = HEADERIMG;
        }

        public int getLEFTSEAT() {
            return LEFTSEAT;
        }

        public void setLEFTSEAT(int LEFTSEAT) {
            this.LEFTSEAT = LEFTSEAT;
        }

        public String getLICENCE() {
            return LICENCE;
        }

        public void setLICENCE(String LICENCE) {
            this.LICENCE = LICENCE;
        }

        public double getMONEY() {
            return MONEY;
        }

        public void setMONEY(double MONEY) {
            this.MONEY = MONEY;
        }

        public double getSTAR() {
            return STAR;
        }

        public void setSTAR(double STAR) {
            this.STAR = STAR;
        }

        public int getTOTALSEAT() {
            return TOTALSEAT;
        }

        public void setTOTALSEAT(int TOTALSEAT) {
            this.TOTALSEAT = TOTALSEAT;
        }
    }
}
