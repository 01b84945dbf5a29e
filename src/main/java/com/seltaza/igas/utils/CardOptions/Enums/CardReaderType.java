package com.seltaza.igas.utils.CardOptions.Enums;

/**
 * Selects how the card is read; the names are used as they stand.
 */
public enum CardReaderType {
    WATCH,//手表的读卡模式,
    RADIOREWQUENCY//采用射频卡读卡的方式
}
