package com.seltaza.igas.iccard.Enums;

/**
 * Steps of the 4442 card flow; unlike 102, the password is checked only just before writing.
 */
public enum Step4442 {
    INIT,
    ReadCard,//读卡
    GetReadCardInfo,//从购气中心获取购气的表和ic卡号等信息
    GetWriteCard,//获取需要写卡的数据
    CheckPassword,//检查密码，获取密码
    WriteCard,//写卡
    SYN//同步ic卡的写卡状态给购气中心
}
