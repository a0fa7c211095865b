/*
 * One page of the user's trip history: the current page number, the total page count and that
 * page's orders. Each order carries its type and status codes, the linked ticket and driver ids,
 * and the start time and places.
 */
package com.valrerix.didi.bean;

import java.util.List;

/**
 * 我的行程（分页）：type 3 为车票，status 0 取消 … 5 待评价，6 已完成
 */
public class OldOrderBean {
    /**
     * Comparing currentPage with totalPage tells a caller whether more pages remain to request.
     */
    private int currentPage;
    private int totalPage;
    private List<DataBean> data;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int type;
        private int status;
        /**
         * Ticket id for a ticket order and driver id for a driver order; both are plain ints.
         */
        private int ticketId;
        private int driverId;
        /**
         * Departure time kept as the server's string, not parsed into a date.
         */
        private String startDate;
        private String startPlace;
        private String endPlace;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getTicketId() {
            return ticketId;
        }

        public int getDriverId() {
            return driverId;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStartPlace() {
            return startPlace;
        }

        public String getEndPlace() {
            return endPlace;
        }
    }
}
