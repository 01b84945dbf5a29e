/*
 * Carries the last meter reading and its date as strings, exactly as set. Neither value is parsed,
 * so comparing readings or dates needs conversion by the caller.
 */
package com.seltaza.igas.entity;

/**
 * 代码表上次抄表信息
 */
public class MeterReadingResult {
    /** 抄表读数 */
    private String meterReading;
    /** 抄表日期 */
    private String meterReadingDate;

    public MeterReadingResult() {

    }

    public String getMeterReading() {
        return meterReading;
    }

    public void setMeterReading(String meterReading) {
        this.meterReading = meterReading;
    }

    public String getMeterReadingDate() {
        return meterReadingDate;
    }

    public void setMeterReadingDate(String meterReadingDate) {
        this.meterReadingDate = meterReadingDate;
    }
}
