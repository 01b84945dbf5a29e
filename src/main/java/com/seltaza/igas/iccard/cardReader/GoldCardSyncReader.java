/*
 * Turns the asynchronous gold-card reader into blocking calls. Each card operation sends one
 * command through the wrapped reader and then waits on a queue. The wrapper registers itself as
 * the reader's StepCallBack, so every result lands in that queue and the waiting call picks it up.
 * Calls that need no answer from the reader pass straight through. The wrapper keeps the last
 * password that passed a check, so that modifyPassword can send it together with the new one.
 */
package com.seltaza.igas.iccard.cardReader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;
import com.seltaza.igas.iccard.typeManager.StepCallBack;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 金卡读卡器（GoldCardReader）的同步包装。GoldCardReader 的每个操作只发出指令，结果稍后经
 * StepCallBack 在主线程返回；卡工具类（Card102、Card4442）在读写线程里按步骤同步调用读卡器，
 * 所以这里发出指令后在读写线程等待结果。错误次数在 checkPassword 中由读卡器自行判断，
 * 修改密码通过“旧密码|新密码”的校验完成。
 */
public class GoldCardSyncReader implements CardReaderImpl, StepCallBack {

    /**
     * 等待读卡器返回结果的最长时间
     */
    private static final long RESULT_TIMEOUT_SECONDS = 15;

    private final CardReaderImpl goldCardReader;
    /**
     * Hands results from the thread that delivers onResult to the thread blocked in await; it is
     * unbounded, so offer never fails.
     */
    private final BlockingQueue<StepInfo> results = new LinkedBlockingQueue<StepInfo>();
    /**
     * 最近一次校验通过的密码，修改密码时作为旧密码
     */
    private String lastCheckedPwd;

    public GoldCardSyncReader(CardReaderImpl goldCardReader) {
        this.goldCardReader = goldCardReader;
        // The wrapped reader now reports to this object. Replacing that callback later would leave
        // every await to time out.
        goldCardReader.setStepCallBack(this);
    }

    @Override
    public void onResult(StepInfo stepInfo) {
        results.offer(stepInfo);
    }

    private interface Command {
        void send();
    }

    /**
     * 发出指令并等待读卡器返回结果
     */
    private StepInfo await(Command command) {
        // Clearing first throws away results left over from an earlier command, for example one
        // that came after its own timeout, so they are not taken as this command's answer.
        results.clear();
        command.send();
        StepInfo stepInfo = null;
        try {
            // This blocks the calling thread for up to 15 seconds. Calling it on the thread that
            // delivers onResult would hold up that delivery until the timeout.
            stepInfo = results.poll(RESULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Both a timeout and an interrupt end here, as a failed step because success stays false.
        if (stepInfo == null) {
            stepInfo = new StepInfo();
            stepInfo.setMessage("读卡器响应超时");
        }
        return stepInfo;
    }

    /**
     * These calls need no answer, so they are delegated directly and do not wait.
     */
    @Override
    public void startSearch() {
        goldCardReader.startSearch();
    }

    @Override
    public StepInfo init(final ICCardTypeEnum type, final boolean needReversal) {
        return await(new Command() {
            @Override
            public void send() {
                goldCardReader.init(type, needReversal);
            }
        });
    }

    @Override
    public StepInfo readCard(final ICCardTypeEnum type, final boolean needReversal, final int zone, final int offset, final int len) {
        return await(new Command() {
            @Override
            public void send() {
                goldCardReader.readCard(type, needReversal, zone, offset, len);
            }
        });
    }

    @Override
    public StepInfo writeCard(final ICCardTypeEnum type, final boolean needReversal, final int zone, final int offset, final int len, final String data) {
        return await(new Command() {
            @Override
            public void send() {
                goldCardReader.writeCard(type, needReversal, zone, offset, len, data);
            }
        });
    }

    @Override
    public StepInfo checkPassword(final ICCardTypeEnum type, final boolean needReversal, final int zone, final boolean isWritePwd, final String pwd) {
        StepInfo stepInfo = await(new Command() {
            @Override
            public void send() {
                goldCardReader.checkPassword(type, needReversal, zone, isWritePwd, pwd);
            }
        });
        // Only a password the reader accepted is kept, so a failed check leaves the previous one
        // in place.
        if (stepInfo.isSuccess()) {
            lastCheckedPwd = pwd;
        }
        return stepInfo;
    }

    @Override
    public StepInfo modifyPassword(ICCardTypeEnum type, boolean needReversal, int zone, boolean isWritePwd, String newPwd) {
        // The reader changes the password when it receives "old|new" through the check command;
        // the old part is the last password that passed checkPassword.
        return checkPassword(type, needReversal, zone, isWritePwd, lastCheckedPwd + "|" + newPwd);
    }

    /**
     * 错误次数在 checkPassword 时由读卡器读取并判断，这里直接通过
     */
    @Override
    public StepInfo wrongTimeCounter(ICCardTypeEnum type, boolean needReversal, int zone, int readFlag) {
        // A fixed success, so card code that calls this step does not stop here.
        StepInfo stepInfo = new StepInfo();
        stepInfo.setSuccess(true);
        return stepInfo;
    }

    /**
     * 金卡读卡器不支持CPU卡
     */
    @Override
    public StepInfo selectFile(int fileId) {
        StepInfo stepInfo = new StepInfo();
        // success is left false, so any CPU-card flow started on this reader fails at its first
        // file selection.
        stepInfo.setMessage("读卡器不支持该卡");
        return stepInfo;
    }

    /**
     * 金卡读卡器没有电量查询
     */
    @Override
    public StepInfo checkPower() {
        StepInfo stepInfo = new StepInfo();
        // A fixed success, so a power check never blocks a card operation.
        stepInfo.setSuccess(true);
        return stepInfo;
    }

    @Override
    public void release() {
        goldCardReader.release();
    }

    @Override
    public boolean connect(BluetoothDevice device) {
        return goldCardReader.connect(device);
    }

    @Override
    public boolean isConnected() {
        return goldCardReader.isConnected();
    }

    @Override
    public void disconnect() {
        goldCardReader.disconnect();
    }

    @Override
    public void warningTone() {
        goldCardReader.warningTone();
    }

    @Override
    public void setCallback(BluetoothSeacher.BluetoothUtilCallBack callback) {
        goldCardReader.setCallback(callback);
    }

    @Override
    public BluetoothDevice getDevice() {
        return goldCardReader.getDevice();
    }

    /**
     * 包装器自己接收金卡读卡器的步骤结果，不另设回调
     */
    @Override
    public void setStepCallBack(StepCallBack stepCallBack) {
    }

    @Override
    public void setSocket(BluetoothSocket socket) {
        goldCardReader.setSocket(socket);
    }
}
