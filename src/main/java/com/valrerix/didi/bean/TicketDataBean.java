/*
 * One page of ticket listings: page numbers plus the tickets on that page, each with route,
 * departure time, fare and seat count.
 */
package com.valrerix.didi.bean;

import java.util.List;

/**
 * 车票（分页）：出发地、目的地、发车时间、票价和人数（余票）
 */
public class TicketDataBean {
    /**
     * Same paging pair as OldOrderBean; currentPage equal to totalPage means the last page has
     * been read.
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
        private String startPlace;
        private String endPlace;
        private String startDate;
        /**
         * The fare is a double, so rounding applies if it is shown or summed.
         */
        private double totalMoney;
        /**
         * Seat count stored as a plain int, read-only like the rest.
         */
        private int peopleNum;

        public int getId() {
            return id;
        }

        public String getStartPlace() {
            return startPlace;
        }

        public String getEndPlace() {
            return endPlace;
        }

        public String getStartDate() {
            return startDate;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public int getPeopleNum() {
            return peopleNum;
        }
    }
}
