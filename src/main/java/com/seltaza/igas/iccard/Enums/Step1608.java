package com.seltaza.igas.iccard.Enums;

/**
 * Steps of the 1608 card flow: zone 7 yields the zone 2 read and write passwords, so the zone 7
 * steps must run before any zone 2 step.
 */
public enum Step1608 {
    CardPowerOn,//强制上电
    GetIcConfig,//从远程获取IC卡的相关配置
    Zone7ReadWrongTimeChk,//7扇区，读，密码错误次数判定
    ChkZone7ReadPwd,//7扇区读密码校验
    ReadZone7Data,//读取7扇区数据
    ParseZone2RWPwd,//解析7扇区的数据，得到2扇区的读写密码
    Zone2ReadWrongTimeChk,//2扇区，读，密码错误次数判定
    ChkZone2ReadPwd,//2扇区读密码校验
    ReadZone2Data,//读取2扇区数据
    ParseReadCardData,//解析2扇区的数据，得到webservice的动态库中识别的一串字节
    ParseZone2WriteData,//解析从购气中心获取的用于写入2扇区的指令数据
    Zone2WriteWrongTimeChk,//写2扇区，密码错误次数的判定
    CheckZone2WritePwd,//写2扇区密码校验
    WriteZone2Data,//写2扇区的数据
    SYN//同步ic卡的写卡状态给购气中心
}
