/*
 * Holds the criteria for filtering used cars: a name plus low and high bounds for mileage, price,
 * purchase time and displacement. Every bound is kept as text, so nothing here parses, orders or
 * validates the values.
 */
package com.valrerix.didi.bean;

/**
 * 筛选的二手车实体类
 */

public class CarItem {

    private String usedCarName;
    /**
     * Each range is two independent strings, with no check that low is not above high; swapped
     * input such as low "8" and high "2" is kept as given.
     */
    private String usedCarMilesLow;
    private String usedCarMilesHigh;
    /**
     * Prices here are text while CarListData.DataBean holds price as a double, so comparing a
     * filter bound with a listed car needs parsing first.
     */
    private String usedCarPriceLow;
    private String usedCarPriceHigh;
    /**
     * Purchase time bounds are strings, while the listed car's usedCarBuyTime is an int.
     */
    private String usedCarBuyTimeLow;
    private String usedCarBuyTimeHigh;
    /**
     * Displacement bounds pair with the double displacement field of a listed car.
     */
    private String displacementLow;
    private String displacementHigh;

    public String getUsedCarName() {
        return usedCarName;
    }

    public void setUsedCarName(String usedCarName) {
        this.usedCarName = usedCarName;
    }

    public String getUsedCarMilesLow() {
        return usedCarMilesLow;
    }

    public void setUsedCarMilesLow(String usedCarMilesLow) {
        this.usedCarMilesLow = usedCarMilesLow;
    }

    public String getUsedCarMilesHigh() {
        return usedCarMilesHigh;
    }

    public void setUsedCarMilesHigh(String usedCarMilesHigh) {
        this.usedCarMilesHigh = usedCarMilesHigh;
    }

    public String getUsedCarPriceLow() {
        return usedCarPriceLow;
    }

    public void setUsedCarPriceLow(String usedCarPriceLow) {
        this.usedCarPriceLow = usedCarPriceLow;
    }

    public String getUsedCarPriceHigh() {
        return usedCarPriceHigh;
    }

    public void setUsedCarPriceHigh(String usedCarPriceHigh) {
        this.usedCarPriceHigh = usedCarPriceHigh;
    }

    public String getUsedCarBuyTimeLow() {
        return usedCarBuyTimeLow;
    }

    public void setUsedCarBuyTimeLow(String usedCarBuyTimeLow) {
        this.usedCarBuyTimeLow = usedCarBuyTimeLow;
    }

    public String getUsedCarBuyTimeHigh() {
        return usedCarBuyTimeHigh;
    }

    public void setUsedCarBuyTimeHigh(String usedCarBuyTimeHigh) {
        this.usedCarBuyTimeHigh = usedCarBuyTimeHigh;
    }

    public String getDisplacementLow() {
        return displacementLow;
    }

    public void setDisplacementLow(String displacementLow) {
        this.displacementLow = displacementLow;
    }

    public String getDisplacementHigh() {
        return displacementHigh;
    }

    public void setDisplacementHigh(String displacementHigh) {
        this.displacementHigh = displacementHigh;
    }
}
