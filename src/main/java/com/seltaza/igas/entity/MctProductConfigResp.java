/*
 * Wraps the list of business-type configurations. The list reference is stored and returned as is,
 * and it is null until set.
 */
package com.seltaza.igas.entity;

import java.util.List;

/**
 * 业务类型配置列表
 */
public class MctProductConfigResp {
    private List<MctProductConfigBean> data;

    public MctProductConfigResp() {

    }

    public List<MctProductConfigBean> getData() {
        return data;
    }

    public void setData(List<MctProductConfigBean> data) {
        this.data = data;
    }
}
