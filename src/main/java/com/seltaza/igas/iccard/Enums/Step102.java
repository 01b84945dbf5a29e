package com.seltaza.igas.iccard.Enums;

/**
 * Steps of the 102 card flow, listed in run order; the password is checked before reading.
 */
public enum Step102 {
    INIT,
    CheckPassword,//检查密码，获取密码
    ReadCard,//读卡
    GetReadCardInfo,//从购气中心获取购气的表和ic卡号等信息
    GetWriteCard,//获取需要写卡的数据
    WriteCard,//写卡
    SYN//同步ic卡的写卡状态给购气中心
}
