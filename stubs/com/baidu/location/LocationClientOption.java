// Stand-in for Baidu location's LocationClientOption: the options are kept, not acted on.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    LocationMode mode;
    String coorType;
    int scanSpan;
    boolean needAddress, openGps, locationNotify, ignoreKillProcess, simulateGps;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * Stored only: no repeated fixes follow, whereas Baidu's client locates again at this interval
     * when it is 1000 ms or more.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void setEnableSimulateGps(boolean simulateGps) {
        this.simulateGps = simulateGps;
    }
}
