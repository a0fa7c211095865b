/*
 * One used-car filter option: type names the filter category, value is the option's text, and
 * status is a number kept with it; all three are read-only.
 */
package com.valrerix.didi.bean;

/**
 * 二手车的筛选条件：type 为 carBrand、carMiles、carMoney、carOutput、carYears
 */
public class CaritemBean {
    private String type;
    private String value;
    private int status;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }
}
