/*
 * Holds one page of used car listings: paging counters plus the list of cars on that page. The
 * counters are stored as set and never derived from one another or from the list.
 */
package com.valrerix.didi.bean;

import java.util.List;

/**
 * 返回二手车列表存放bean
 */
public class CarListData {

    /**
     * Nothing links these values: with totalCount 45 and pageSize 10 a ceiling division gives 5
     * pages, but totalPage holds whatever was set, and currentPage is not checked against it.
     */
    private int currentPage;
    private int pageSize;
    private int totalCount;
    private int totalPage;
    /**
     * Stays null until set; getData returns the same reference, so changes made through it affect
     * this object.
     */
    private List<DataBean> data;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One listed car, with price, mileage and displacement as doubles and image, address and maker
     * as text.
     */
    public static class DataBean {

        private int id;
        private String usedCarName;
        private double usedCarPrice;
        private double usedCarMiles;
        /**
         * Holds whatever image reference the source supplies; nothing here joins it to a host.
         */
        private String usedCarImg;
        private String usedCarAddress;
        /**
         * Identifies the seller record as an int.
         */
        private int businessId;
        private String usedCarManufacturer;
        /**
         * A numeric code whose values are not defined in this class.
         */
        private int carType;
        private String usedCarMaintain;
        private double displacement;
        /**
         * The production date is text while usedCarBuyTime is an int, so the two cannot be
         * compared without conversion.
         */
        private String usedCarProductionDate;
        private int usedCarBuyTime;
        private int handCar;



        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsedCarName() {
            return usedCarName;
        }

        public void setUsedCarName(String usedCarName) {
            this.usedCarName = usedCarName;
        }

        public double getUsedCarPrice() {
            return usedCarPrice;
        }

        public void setUsedCarPrice(double usedCarPrice) {
            this.usedCarPrice = usedCarPrice;
        }

        public double getUsedCarMiles() {
            return usedCarMiles;
        }

        public void setUsedCarMiles(double usedCarMiles) {
            this.usedCarMiles = usedCarMiles;
        }

        public String getUsedCarImg() {
            return usedCarImg;
        }

        public void setUsedCarImg(String usedCarImg) {
            this.usedCarImg = usedCarImg;
        }

        public String getUsedCarAddress() {
            return usedCarAddress;
        }

        public void setUsedCarAddress(String usedCarAddress) {
            this.usedCarAddress = usedCarAddress;
        }

        public int getBusinessId() {
            return businessId;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public String getUsedCarManufacturer() {
            return usedCarManufacturer;
        }

        public void setUsedCarManufacturer(String usedCarManufacturer) {
            this.usedCarManufacturer = usedCarManufacturer;
        }

        public int getCarType() {
            return carType;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        public String getUsedCarMaintain() {
            return usedCarMaintain;
        }

        public void setUsedCarMaintain(String usedCarMaintain) {
            this.usedCarMaintain = usedCarMaintain;
        }

        public double getDisplacement() {
            return displacement;
        }

        public void setDisplacement(double displacement) {
            this.displacement = displacement;
        }

        public String getUsedCarProductionDate() {
            return usedCarProductionDate;
        }

        public void setUsedCarProductionDate(String usedCarProductionDate) {
            this.usedCarProductionDate = usedCarProductionDate;
        }

        public int getUsedCarBuyTime() {
            return usedCarBuyTime;
        }

        public void setUsedCarBuyTime(int usedCarBuyTime) {
            this.usedCarBuyTime = usedCarBuyTime;
        }

        public int getHandCar() {
            return handCar;
        }

        public void setHandCar(int handCar) {
            this.handCar = handCar;
        }
    }
}
