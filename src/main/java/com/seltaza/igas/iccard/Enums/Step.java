package com.seltaza.igas.iccard.Enums;

/**
 * 上传写卡记录时的步骤名（name() 作为 step 上传）
 */
public enum Step {
    /**
     * Renaming a constant changes the step string the server receives.
     */
    INIT,//初始化
    CSC102,//102卡校验密码
    SRD102_10064,//102卡读卡
    BUYGAS,//获取写卡数据
    SWR102_10064,//102卡写卡
    SRD4442,//4442卡读卡
    CHECK4442_DATA,//校验4442卡数据
    CSC4442,//4442卡校验密码
    SWR44442,//4442卡写卡
    SYN//同步写卡状态
}
