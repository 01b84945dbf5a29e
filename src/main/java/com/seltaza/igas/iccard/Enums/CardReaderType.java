/*
 * Lists the three card-reader modes and maps a stored mode name back to its constant by exact,
 * case-sensitive match on name(), defaulting to WATCH.
 */
package com.seltaza.igas.iccard.Enums;

public enum CardReaderType {
    WATCH,//手表的读卡模式,
    RADIOREWQUENCY,//采用射频卡读卡的方式
    GOLDCARD;//金卡蓝牙读卡器

    /**
     * 由保存的读卡器类型名（name()）取回类型；为空或无法识别时为 WATCH
     */
    public static CardReaderType getCardReaderType(String type) {
        for (CardReaderType readerType : values()) {
            if (readerType.name().equals(type)) {
                return readerType;
            }
        }
        return WATCH;
    }
}
