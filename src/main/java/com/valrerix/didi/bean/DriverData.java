/*
 * Wraps a single driver record whose fields mirror a CountryDriverBean entry. Here MONEY is a
 * double, and the coordinates are stored as text but read and written as numbers. Each setter
 * turns its value into a string by concatenation, and each getter parses the string back.
 */
package com.valrerix.didi.bean;

public class DriverData {

    /**
     * driverReturnInfo : {"DRIVERID":0,"DRIVERPHONE":null,"DRIVERNAME":null,"TOTALSEAT":0,"LEFTSEAT":0,"STAR":0,"LICENCE":null,"HEADERIMG":null,"MONEY":0,"DISTANCE":0}
     */

    private DriverReturnInfoBean driverReturnInfo;

    /**
     * Null until set, so callers must check before reading inner fields.
     */
    public DriverReturnInfoBean getDriverReturnInfo() {
        return driverReturnInfo;
    }

    public void setDriverReturnInfo(DriverReturnInfoBean driverReturnInfo) {
        this.driverReturnInfo = driverReturnInfo;
    }

    public static class DriverReturnInfoBean  {
        /**
         * DRIVERID : 0
         * DRIVERPHONE : null
         * DRIVERNAME : null
         * TOTALSEAT : 0
         * LEFTSEAT : 0
         * STAR : 0
         * LICENCE : null
         * HEADERIMG : null
         * MONEY : 0
         * DISTANCE : 0
         * longitude
         * latitude
         */

        private int DRIVERID;
        private String DRIVERPHONE;
        private String DRIVERNAME;
        private int TOTALSEAT;
        private int LEFTSEAT;
        private double STAR;
        private String LICENCE;
        private String HEADERIMG;
        /**
         * Primitive double, so an unset value reads as 0.0 rather than null.
         */
        private double MONEY;
        private double DISTANCE;
        /**
         * Coordinates are kept as strings. The sample above carries no latitude or longitude, so
         * for such data both stay null, and the getters give NaN and null.
         */
        private String latitude;
        private String longitude;

        public double getLatitude() {
            // Parses on every read. Non-numeric text throws NumberFormatException.
            return latitude == null ? Double.NaN : Double.parseDouble(latitude);
        }

        /**
         * Stores the number's string form, e.g. 39.9 becomes "39.9"; a null argument becomes the
         * text "null", and a later getLatitude then throws NumberFormatException.
         */
        public void setLatitude(Double latitude) {
            this.latitude = latitude+"";
        }

        /**
         * Returns a boxed Double that is null when unset, unlike getLatitude's NaN; unboxing that
         * null into a double throws NullPointerException.
         */
        public Double getLongitude() {
            return longitude == null ? null : Double.parseDouble(longitude);
        }

        /**
         * The same rule as setLatitude applies: a null argument is stored as "null", which
         * getLongitude then fails to parse.
         */
        public void setLongitude(Double longitude) {
            this.longitude = longitude+"";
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

        public double getMONEY() {
            return MONEY;
        }

        public void setMONEY(double MONEY) {
            this.MONEY = MONEY;
        }

    }
}
