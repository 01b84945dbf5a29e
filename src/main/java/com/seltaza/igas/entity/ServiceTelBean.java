/*
 * Holds one customer-service phone entry with a name, number and remark. All three are strings
 * kept as set, and the number is not formatted or validated here.
 */
package com.seltaza.igas.entity;

/**
 * 客服电话
 */
public class ServiceTelBean {
    /** 名称 */
    private String name;
    /** 电话 */
    private String phone;
    /** 说明 */
    private String remark;

    public ServiceTelBean() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
