/*
 * One intercity route: start city, destination city and fare, with its id; the fare is a double,
 * read-only like the other fields.
 */
package com.valrerix.didi.bean;

/**
 * 城际线路：出发城市、目的城市和票价
 */
public class MudidiBean {
    private int id;
    private String beginCity;
    private String endCity;
    private double money;

    public int getId() {
        return id;
    }

    public String getBeginCity() {
        return beginCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public double getMoney() {
        return money;
    }
}
