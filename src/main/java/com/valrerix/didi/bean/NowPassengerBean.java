/*
 * Holds a driver's current state together with the passengers on the driver's trips.
 * DriverInfoBean carries the driver's seats, earnings and counters. The DataBean list has one
 * entry per passenger trip, and GalleryAdapter renders it with each entry's HEADERIMG.
 */
package com.valrerix.didi.bean;

import java.util.List;

/**
 * 实体类
 *
 */
public class NowPassengerBean {

    /**
     * driverInfo : {"scheduleIds":null,"dealScale":0,"todayDeals":0,"eightDeals":0,"walletMoney":0,"driverId":3,"promiseMoney":null,"todayMoney":0,"star":0,"cancelTimes":0,"alipayNum":null,"id":0,"totalSeat":6,"leftSeat":3}
     */

    private DriverInfoBean driverInfo;

    /**
     * GalleryAdapter takes this list by reference, so it must be non-null before the adapter
     * counts items.
     */
    private List<DataBean> data;

    public DriverInfoBean getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(DriverInfoBean driverInfo) {
        this.driverInfo = driverInfo;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The driver's own figures, with seats, deal counts and money kept as plain values that
     * nothing here cross-checks.
     */
    public static class DriverInfoBean {
        /**
         * scheduleIds : null
         * dealScale : 0
         * todayDeals : 0
         * eightDeals : 0
         * walletMoney : 0
         * driverId : 3  车主id
         * promiseMoney : null
         * todayMoney : 0
         * star : 0
         * cancelTimes : 0
         * alipayNum : null
         * id : 0
         * totalSeat : 6
         * leftSeat : 3
         */

        private Object scheduleIds;
        private int dealScale;
        private int todayDeals;
        private int eightDeals;
        /**
         * Money values are doubles, while promiseMoney stays Object because the sample shows it as
         * null.
         */
        private double walletMoney;
        private int driverId;
        /**
         * Callers must check the runtime type before using this value as a number.
         */
        private Object promiseMoney;
        private double todayMoney;
        private double star;
        private int cancelTimes;
        /**
         * Text, and null in the sample.
         */
        private String alipayNum;
        private int id;
        /**
         * The sample shows totalSeat 6 with leftSeat 3; no check keeps leftSeat between 0 and
         * totalSeat.
         */
        private int totalSeat;
        private int leftSeat;

        public Object getScheduleIds() {
            return scheduleIds;
        }

        public void setScheduleIds(Object scheduleIds) {
            this.scheduleIds = scheduleIds;
        }

        public int getDealScale() {
            return dealScale;
        }

        public void setDealScale(int dealScale) {
            this.dealScale = dealScale;
        }

        public int getTodayDeals() {
            return todayDeals;
        }

        public void setTodayDeals(int todayDeals) {
            this.todayDeals = todayDeals;
        }

        public int getEightDeals() {
            return eightDeals;
        }

        public void setEightDeals(int eightDeals) {
            this.eightDeals = eightDeals;
        }

        public double getWalletMoney() {
            return walletMoney;
        }

        public void setWalletMoney(double walletMoney) {
            this.walletMoney = walletMoney;
        }

        public int getDriverId() {
            return driverId;
        }

        public void setDriverId(int driverId) {
            this.driverId = driverId;
        }

        public Object getPromiseMoney() {
            return promiseMoney;
        }

        public void setPromiseMoney(Object promiseMoney) {
            this.promiseMoney = promiseMoney;
        }

        public double getTodayMoney() {
            return todayMoney;
        }

        public void setTodayMoney(double todayMoney) {
            this.todayMoney = todayMoney;
        }

        public double getStar() {
            return star;
        }

        public void setStar(double star) {
            this.star = star;
        }

        public int getCancelTimes() {
            return cancelTimes;
        }

        public void setCancelTimes(int cancelTimes) {
            this.cancelTimes = cancelTimes;
        }

        public String getAlipayNum() {
            return alipayNum;
        }

        public void setAlipayNum(String alipayNum) {
            this.alipayNum = alipayNum;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTotalSeat() {
            return totalSeat;
        }

        public void setTotalSeat(int totalSeat) {
            this.totalSeat = totalSeat;
        }

        public int getLeftSeat() {
            return leftSeat;
        }

        public void setLeftSeat(int leftSeat) {
            this.leftSeat = leftSeat;
        }
    }

    /**
     * One passenger trip, with start and end places as text and as coordinate pairs.
     */
    public static class DataBean {
        /**
         * Typed Object, unlike the double distance in the driver beans, so its runtime type must
         * be checked before use.
         */
        private Object DISTANCE;
        private int SCHEDULEID;//乘客的旅程Id
        private String USERPHONE;//乘客电话
        private String USERNAME;//乘客姓名
        private String ENDPLACE;
        private String STARTPLACE;
        private String HEADERIMG;//乘客头像
        /**
         * Primitive doubles read 0.0 when absent, so a missing start point looks like coordinate
         * 0,0 rather than null.
         */
        private double LONGITUDE;//起点经度
        private double LATITUDE;//起点纬度
        private int USERID;
        /**
         * The end point is stored separately from the start point: a start point needs getLATITUDE
         * and getLONGITUDE, an end point getEndLatitude and getEndLongitude.
         */
        private double endLatitude;  //终点地纬度
        private double endLongitude;//终点地经度

        public double getEndLatitude() {
            return endLatitude;
        }

        public void setEndLatitude(double endLatitude) {
            this.endLatitude = endLatitude;
        }

        public double getEndLongitude() {
            return endLongitude;
        }

        public void setEndLongitude(double endLongitude) {
            this.endLongitude = endLongitude;
        }

        /**
         * Returns the stored object unconverted.
         */
        public Object getDISTANCE() {
            return DISTANCE;
        }

        public void setDISTANCE(Object DISTANCE) {
            this.DISTANCE = DISTANCE;
        }

        public int getSCHEDULEID() {
            return SCHEDULEID;
        }

        public void setSCHEDULEID(int SCHEDULEID) {
            this.SCHEDULEID = SCHEDULEID;
        }

        public String getUSERPHONE() {
            return USERPHONE;
        }

        public void setUSERPHONE(String USERPHONE) {
            this.USERPHONE = USERPHONE;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public String getENDPLACE() {
            return ENDPLACE;
        }

        public void setENDPLACE(String ENDPLACE) {
            this.ENDPLACE = ENDPLACE;
        }

        public String getSTARTPLACE() {
            return STARTPLACE;
        }

        public void setSTARTPLACE(String STARTPLACE) {
            this.STARTPLACE = STARTPLACE;
        }

        public String getHEADERIMG() {
            return HEADERIMG;
        }

        public void setHEADERIMG(String HEADERIMG) {
            this.HEADERIMG = HEADERIMG;
        }

        public double getLONGITUDE() {
            return LONGITUDE;
        }

        public void setLONGITUDE(double LONGITUDE) {
            this.LONGITUDE = LONGITUDE;
        }

        public double getLATITUDE() {
            return LATITUDE;
        }

        public void setLATITUDE(double LATITUDE) {
            this.LATITUDE = LATITUDE;
        }

        public int getUSERID() {
            return USERID;
        }

        public void setUSERID(int USERID) {
            this.USERID = USERID;
        }
    }
}
