/*
 * Describes one menu category by its code, display name and rank.
 */
package com.seltaza.igas.entity;

/**
 * 菜单分类
 */
public class MctMenuTypeBean {
    /** 分类code */
    private String typeCode;
    /** 分类名 */
    private String typeName;
    /** 排序 */
    private Integer rank;

    public MctMenuTypeBean() {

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

    /**
     * Returns the boxed Integer as stored, which is null until set. Unboxing a null here, for
     * example in a sort comparator, throws NullPointerException.
     */
    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }
}
