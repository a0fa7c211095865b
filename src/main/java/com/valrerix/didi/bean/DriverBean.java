/*
 * Holds the driver who accepted a trip: two ratings, image, name, licence, the schedule id and
 * three fare amounts.
 */
package com.valrerix.didi.bean;

/**
 * 接单司机对象
 */

public class DriverBean {
    /**
     * The comment rating and the driver rating are separate values, and neither is derived from
     * the other.
     */
    private double COMMENTSTAR;
    private double DRIVERSTAR;
    private String DRIVERIMG;
    private String DRIVERNAME;
    private String LICENCE;
    private int SCHEDULEID;
    /**
     * TOTALMONEY is stored, not computed: base 10 and extra 2 give a total of 12 only if the
     * source set it so.
     */
    private double BASEMONEY;
    private double EXTRAMONEY;
    private double TOTALMONEY;


    public double getBASEMONEY() {
        return BASEMONEY;
    }

    public void setBASEMONEY(double BASEMONEY) {
        this.BASEMONEY = BASEMONEY;
    }

    public double getCOMMENTSTAR() {
        return COMMENTSTAR;
    }

    public void setCOMMENTSTAR(double COMMENTSTAR) {
        this.COMMENTSTAR = COMMENTSTAR;
    }

    public String getDRIVERIMG() {
        return DRIVERIMG;
    }

    public void setDRIVERIMG(String DRIVERIMG) {
        this.DRIVERIMG = DRIVERIMG;
    }

    public String getDRIVERNAME() {
        return DRIVERNAME;
    }

    public void setDRIVERNAME(String DRIVERNAME) {
        this.DRIVERNAME = DRIVERNAME;
    }

    public double getDRIVERSTAR() {
        return DRIVERSTAR;
    }

    public void setDRIVERSTAR(double DRIVERSTAR) {
        this.DRIVERSTAR = DRIVERSTAR;
    }

    public double getEXTRAMONEY() {
        return EXTRAMONEY;
    }

    public void setEXTRAMONEY(double EXTRAMONEY) {
        this.EXTRAMONEY = EXTRAMONEY;
    }

    public String getLICENCE() {
        return LICENCE;
    }

    public void setLICENCE(String LICENCE) {
        this.LICENCE = LICENCE;
    }

    public int getSCHEDULEID() {
        return SCHEDULEID;
    }

    public void setSCHEDULEID(int SCHEDULEID) {
        this.SCHEDULEID = SCHEDULEID;
    }

    public double getTOTALMONEY() {
        return TOTALMONEY;
    }

    public void setTOTALMONEY(double TOTALMONEY) {
        this.TOTALMONEY = TOTALMONEY;
    }
}
