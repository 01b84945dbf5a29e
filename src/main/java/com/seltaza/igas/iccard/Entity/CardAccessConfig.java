/*
 * Plain holder for one card area: its zone, start offset and length. Each is 0 until set; the
 * class only stores the three ints and checks no range.
 */
package com.seltaza.igas.iccard.Entity;

/**
 * 卡的读写区域配置，由 "区|偏移|长度" 解析而来
 */
public class CardAccessConfig {
    /** 区 */
    private int zone;
    /** 起始偏移 */
    private int offset;
    /** 长度 */
    private int length;

    public CardAccessConfig() {

    }

    public int getZone() {
        return zone;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
