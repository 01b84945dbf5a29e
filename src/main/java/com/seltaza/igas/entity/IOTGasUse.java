/*
 * Holds one gas-usage reading for a networked meter: the volume used over a period and the time it
 * was read. Both are strings kept exactly as set, with no parsing or validation.
 */
package com.seltaza.igas.entity;

import java.io.Serializable;

/**
 * 物联网表用气量
 */
public class IOTGasUse implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 周期用气量 */
    private String cycleTotalVolume;
    /** 抄表时间 */
    private String readingTime;

    public IOTGasUse() {

    }

    public String getCycleTotalVolume() {
        return cycleTotalVolume;
    }

    public void setCycleTotalVolume(String cycleTotalVolume) {
        this.cycleTotalVolume = cycleTotalVolume;
    }

    public String getReadingTime() {
        return readingTime;
    }

    public void setReadingTime(String readingTime) {
        this.readingTime = readingTime;
    }
}
