/*
 * Holds an address name paired with its pinyin spelling, set through the two-argument constructor
 * or through the setters after the no-argument one.
 */
package com.valrerix.didi.bean;

public class AddressPinyinBean {

    public AddressPinyinBean(String addressName, String addressPinyin) {
        AddressName = addressName;
        AddressPinyin = addressPinyin;
    }

    public AddressPinyinBean() {
    }

    private String AddressName;//地址
    private String AddressPinyin;//地址拼音

    public String getAddressName() {
        return AddressName;
    }

    public void setAddressName(String addressName) {
        AddressName = addressName;
    }

    public String getAddressPinyin() {
        return AddressPinyin;
    }

    public void setAddressPinyin(String addressPinyin) {
        AddressPinyin = addressPinyin;
    }


}
