package com.seltaza.igas.iccard.Enums;

/**
 * Steps of the 153 card flow; zones 0 and 2 are read together, but only zone 0 is written.
 */
public enum Step153 {
    CardPowerOn,//强制上电
    GetIcConfig,//从远程获取IC卡的相关配置
    Read0WrongTimeChk,//0扇区，读，密码错误次数判定
    ChkRead0Pwd,//0扇区读密码校验
    ReadZone0and2Data,//读取0，2扇区的数据，一次性读
    ParseReadCardData,//解析0，2扇区的数据
    GetWriteData,//从远程获取需要写入的卡的数据
    Write0WrongTimeChk,//写0扇区，密码错误次数的判定
    CheckWrite0Pwd,//写0扇区密码校验
    WriteZone0Data,//写0扇区的数据
    SYN//同步ic卡的写卡状态给购气中心
}
