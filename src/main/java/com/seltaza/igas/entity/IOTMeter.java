/*
 * Wraps a list of meter accounts. The list is stored and returned by reference, and it stays null
 * until set.
 */
package com.seltaza.igas.entity;

import java.util.List;

/**
 * 物联网表信息
 */
public class IOTMeter {
    private List<MeterListBean> meterList;

    public IOTMeter() {

    }

    public List<MeterListBean> getMeterList() {
        return meterList;
    }

    public void setMeterList(List<MeterListBean> meterList) {
        this.meterList = meterList;
    }
}
