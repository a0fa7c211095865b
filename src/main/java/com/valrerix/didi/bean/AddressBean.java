/*
 * Holds the server's list of a user's saved addresses, each with its own id, the address text and
 * the owning user id; fields are private with getters only.
 */
package com.valrerix.didi.bean;

import java.util.List;

/**
 * 用户的常用地址列表
 */
public class AddressBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String address;
        /**
         * Id of the user who owns this address, separate from the address's own id.
         */
        private int userId;

        public int getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public int getUserId() {
            return userId;
        }
    }
}
