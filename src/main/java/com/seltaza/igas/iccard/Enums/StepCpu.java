package com.seltaza.igas.iccard.Enums;

/**
 * CPU卡读写的步骤，按执行顺序排列
 */
public enum StepCpu {
    CardStepCommonStart,//初始化
    CardStepRead,//读卡
    CardStepParseReadData,//解析读卡数据
    /**
     * This step needs the parsed read data, so it must stay after CardStepParseReadData.
     */
    CardStepGetWriteData,//获取需要写卡的数据
    CardStepWrite,//写卡
    SYN//同步写卡状态给购气中心
}
