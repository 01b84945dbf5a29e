/*
 * Pairs a work order type code with its display name; both Strings are stored and returned
 * unchanged, with no check that they match.
 */
package com.seltaza.igas.entity;

/**
 * 工单类型
 */
public class WorkOrderType {
    private String typeCode;
    /** 类型名 */
    private String typeName;

    public WorkOrderType() {

    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
