/*
 * Delivers each step result from an asynchronous card reader.
 */
package com.seltaza.igas.iccard.typeManager;

import com.seltaza.igas.iccard.Entity.StepInfo;

/**
 * 异步读卡器（如金卡蓝牙读卡器）每一步操作完成后的结果回调
 */
public interface StepCallBack {
    void onResult(StepInfo stepInfo);
}
