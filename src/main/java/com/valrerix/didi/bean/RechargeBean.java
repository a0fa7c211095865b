/*
 * One top-up amount option; unlike the other beans, it is built in code and its selected state can
 * be changed.
 */
package com.valrerix.didi.bean;

/**
 * 充值金额选项，state 为 1 表示选中
 */
public class RechargeBean {
    private int state;
    private String money;

    public RechargeBean(int state, String money) {
        this.state = state;
        this.money = money;
    }

    public int getState() {
        return state;
    }

    /**
     * The only mutable field, so a list can move the selection between options.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getMoney() {
        return money;
    }
}
