/*
 * Drives a Bluetooth IC-card reader through the blesps BluetoothUtils library, sending APDU hex
 * strings to a CPU card and wrapping each outcome in a StepInfo. init powers the card on, resets
 * it, selects the application, fetches a card random number, encrypts it with 3DES and returns the
 * result in an authenticate command. readCard, writeCard and selectFile then issue single APDUs
 * whose status comes from jcpucmd returning 0. Device search is delegated to a BluetoothSeacher,
 * and connection events reach the shared bluetoothUtilCallBack through NoLeakHandler.
 */
package com.seltaza.igas.iccard.cardReader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import blesps.BluetoothUtils;
import blesps.ReadCard;

import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.HexStrUtils;
import com.seltaza.igas.iccard.Logger;
import com.seltaza.igas.iccard.ThreeDesUtil;
import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;
import com.seltaza.igas.iccard.typeManager.StepCallBack;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class PRMTCardReader implements CardReaderImpl {

    /**
     * Owns the Bluetooth link and every APDU exchange; release sets it to null, after which only
     * disconnect checks for null.
     */
    private BluetoothUtils mBluetoothUtils;
    private BluetoothDevice device;

    private int searchTimes = 0;
    private int errTimes = 0;
    private int retryCount = 0;

    /**
     * Shared by the search helper, the connect timeout timer and NoLeakHandler, which all report
     * to it.
     */
    public BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack;
    private BluetoothSeacher util;
    private Context context;

    public PRMTCardReader(Context context, BluetoothSeacher.BluetoothUtilCallBack callBack) {
        this.context = context;
        mBluetoothUtils = new BluetoothUtils();
        mBluetoothUtils.initialize(context, new NoLeakHandler(this));
        // Must follow the context assignment, because setCallback passes context to the new
        // BluetoothSeacher.
        setCallback(callBack);
    }


    @Override
    public void startSearch() {
        // Throws if release has already cleared util.
        util.startSearch();
    }

    @Override
    public StepInfo init(ICCardTypeEnum cardTypeEnum, boolean isReader) {

        StepInfo info = new StepInfo();

        // 上电复位：先上电，再复位

        int i = mBluetoothUtils.jcpupower_on();
        if (i != 0) {
            info.setMessage("上电失败");
            return info;
        }
        i = mBluetoothUtils.jcpureset();
        if (i != 0) {
            info.setMessage("复位失败");
            return info;
        }
        ReadCard readCard = new ReadCard();
        // Each step stops at the first non-zero return, so later commands only run on a powered,
        // reset card with the application selected.
        i = mBluetoothUtils.jcpucmd("00A4040010C7E0B5BACCA9C4DCBDA8D0D0C8BCC6F8", readCard);
        if (i != 0) {
            info.setMessage("选择卡片燃气应用AID失败");
            return info;
        }
        //获取随机数
        String response = getRandom();
        if (response == null) {
            info.setMessage("获取随机数失败");
            return info;
        }
        // Pads the 4-byte random (8 hex chars) with four zero bytes to 16 hex chars, one full
        // 8-byte 3DES block.
        String perofCode = response + "00000000";
        //1. 利用生产秘钥加密发过来的随机数，加密出秘钥MY1
        String verifyKey = "YOUR_PRODUCTION_3DES_KEY";
        String encrypt3Des = ThreeDesUtil.threeDesEncrypt(perofCode, verifyKey);
        if (TextUtils.isEmpty(encrypt3Des)) {
            info.setMessage("生产认证秘钥失败");
            return info;
        }

        //取加密结果前16位
        String myKey = encrypt3Des.substring(0, 16);
        //0082000108明文秘钥密文
        String cmd = "0082000108" + myKey;
        i = mBluetoothUtils.jcpucmd(cmd, readCard);
        if (i != 0) {
            info.setMessage("认证秘钥失败");
            return info;
        }

        info.setSuccess(true);
        info.setMessage("初始化成功");
        return info;
    }

    @Override
    public StepInfo readCard(ICCardTypeEnum cardTypeEnum, boolean isReader, int type, int offSet, int len) {
        String cardData = null;

        ReadCard readCard = new ReadCard();
        // Only Ccpu is handled; any other card type leaves cardData null, so the step fails with
        // the read-failure message.
        switch (cardTypeEnum) {
            case Ccpu:
                cardData = readCpu(type, offSet, len, readCard);
                break;
            default:
                break;
        }

        StepInfo info = new StepInfo();
        if (cardData != null) {
            info.setSuccess(true);
            info.setCardData(cardData);
        } else {
            info.setMessage("读卡失败");
        }
        return info;
    }

    private String readCpu(int type, int offSet, int len, ReadCard readCard) {
        // Offset is 2 bytes and length 1 byte in hex; offset 300 with len 16 gives "00B0012C10".
        String indexHexStr = String.format("%04X", offSet);
        String lenHexStr = String.format("%02X", len);
        Logger.e("readCpu", "offset " + offSet + "   len  " + len);
        int iReal = 0;
        String cardData = null;
        iReal = mBluetoothUtils.jcpucmd("00B0" + indexHexStr + lenHexStr, readCard);
        if (iReal == 0) {
            cardData = HexStrUtils.byte2hex(readCard.byCardRecv);
            // Drops the first byte (2 hex chars) and the trailing status word (4 hex chars),
            // keeping only the data bytes.
            cardData = cardData.substring(2, cardData.length() - 4);
            Logger.e("cardData", cardData);
        }
        return cardData;
    }

    @Override
    public StepInfo writeCard(ICCardTypeEnum cardTypeEnum, boolean isReader, int type, int offSet, int len, String data) {

        boolean isSuccess = false;
        // As with reading, any type other than Ccpu reports failure without sending a command.
        switch (cardTypeEnum) {
            case Ccpu:
                isSuccess = writeCpu(type, offSet, len, data);

                break;
            default:
                break;
        }

        StepInfo info = new StepInfo();
        info.setSuccess(isSuccess);
        if (!isSuccess) {
            info.setMessage("写卡失败");
        }
        return info;
    }

    private boolean writeCpu(int type, int offSet, int len, String data) {
        // Same header layout as readCpu; offset 5, len 4, data "AABBCCDD" gives
        // "00D6000504AABBCCDD". data is appended unchecked, so its hex length should be 2 × len.
        String indexHexStr = String.format("%04X", offSet);
        String lenHexStr = String.format("%02X", len);
        Logger.e("writecpu", "offset " + offSet + "   len  " + len + "  databuff  " + data);
        Logger.e("writecpu", "order: 00D6" + indexHexStr + lenHexStr + data);
        String apduStr = "00D6" + indexHexStr + lenHexStr + data;
        ReadCard readCard = new ReadCard();
        return mBluetoothUtils.jcpucmd(apduStr, readCard) == 0;
    }

    @Override
    public StepInfo checkPower() {
        // isSuccess here is true when CheckPowerRW returns 0.
        boolean isSuccess = mBluetoothUtils.CheckPowerRW() == 0;

        StepInfo info = new StepInfo();
        // A zero result from CheckPowerRW therefore yields a failed step with the low-battery
        // message; any other result yields success.
        info.setSuccess(!isSuccess);
        if (isSuccess) {
            info.setMessage("电池电量过低");
        }
        return info;
    }

    @Override
    public StepInfo checkPassword(ICCardTypeEnum cardTypeEnum, boolean isReader, int type, boolean isDefault, String password) {
        return null;
    }

    @Override
    public StepInfo modifyPassword(ICCardTypeEnum cardTypeEnum, boolean isReader, int type, boolean isDefault, String password) {
        return null;
    }

    @Override
    public StepInfo wrongTimeCounter(ICCardTypeEnum cardTypeEnum, boolean isReader, int type, int errTimes) {
        return null;
    }

    @Override
    public StepInfo selectFile(int fileId) {

        String cmd = "00A400000200";
        // The id is appended in the form int2Hex2String produces; the failure message shows it in
        // decimal.
        String fileIdHex = HexStrUtils.int2Hex2String(fileId);
        ReadCard readCard = new ReadCard();
        int i = mBluetoothUtils.jcpucmd(cmd + fileIdHex, readCard);
        StepInfo info = new StepInfo();
        info.setSuccess(i == 0);
        if (!info.isSuccess()) {
            info.setMessage("选择数据文件" + fileId + "失败");
        }
        return info;
    }

    @Override
    public void warningTone() {

    }

    @Override
    public void setStepCallBack(StepCallBack stepCallBack) {

    }

    @Override
    public void setCallback(BluetoothSeacher.BluetoothUtilCallBack callback) {
        this.bluetoothUtilCallBack = callback;
        // A new searcher is created on every call; the old one is released first.
        if (util != null) {
            util.release();
        }
        util = new BluetoothSeacher();
        util.init(context, this.bluetoothUtilCallBack);
    }

    @Override
    public void release() {

        // Releasing the searcher first stops discovery before the link itself is dropped.
        if (util != null) {
            util.release();
            util = null;
        }


        if (mBluetoothUtils != null) {
            mBluetoothUtils.disconect();
            mBluetoothUtils = null;
        }
    }

    private Timer connectTimeoutTimer;

    private void startConnectTimeoutTimer() {
        // Cancels any pending timer first, so at most one timeout is outstanding.
        endConnectTimeoutTimer();
        connectTimeoutTimer = new Timer();
        connectTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, not the main thread, 1000 ms after scheduling unless
                // endConnectTimeoutTimer cancels it.
                bluetoothUtilCallBack.connectFailed("连接超时");
            }
        }, 1000);
    }

    private void endConnectTimeoutTimer() {
        if (connectTimeoutTimer != null) {
            connectTimeoutTimer.cancel();
            connectTimeoutTimer = null;
        }
    }

    @Override
    public boolean connect(BluetoothDevice device) {
        this.device = device;
        // Stores the device even when Connect fails, so getDevice returns the last one attempted.
        return mBluetoothUtils.Connect(device) == 0;
    }

    @Override
    public void disconnect() {
        if (mBluetoothUtils != null) {
            mBluetoothUtils.disconect();
        }
    }

    @Override
    public boolean isConnected() {
        // Reads a static field of the library, so the answer reflects the library's shared state,
        // not this instance alone.
        return BluetoothUtils.num == 10;
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public void setSocket(BluetoothSocket socket) {
    }

    public BluetoothUtils getBluetoothUtils() {
        return mBluetoothUtils;
    }

    /**
     * 获取8位随机数
     */
    private String getRandom() {
        ReadCard readCard = new ReadCard();
        // A failed command, or a reply without status word 9000, gives no random number.
        if (mBluetoothUtils.jcpucmd("0084000004", readCard) != 0) {
            return null;
        }
        byte[] validBytes = getValidBytes(readCard);
        return validBytes == null ? null : processRandom(validBytes);
    }

    //校验响应状态字，成功时返回响应数据
    @Nullable
    private byte[] getValidBytes(ReadCard readCard) {
        byte[] byCardRecv = readCard.byCardRecv;
        if (isResponseSuccess(byCardRecv)) {
            return byCardRecv;
        }
        return null;
    }

    /**
     * 处理随机数响应
     */
    private String processRandom(byte[] validBytes) {
        String validStr = HexStrUtils.byte2hex(validBytes);
        if (validStr != null && validStr.length() >= 10) {
            // Skips the first byte and keeps the next 4 bytes as 8 hex chars; a reply shorter than
            // 5 bytes gives null.
            return validStr.substring(2, 10);
        }
        return null;
    }

    //响应末尾状态字为9000
    private boolean isResponseSuccess(byte[] validBytes) {
        // A missing reply or one shorter than two bytes has no status word; it must be 0x90 0x00.
        return validBytes != null && validBytes.length >= 2 &&
                validBytes[validBytes.length - 1] == 0 &&
                (validBytes[validBytes.length - 2] & 0xff) == 0x90;
    }

    /**
     * Static with a weak reference, so queued messages do not keep the reader alive after it is
     * dropped.
     */
    private static class NoLeakHandler extends Handler {

        private WeakReference<PRMTCardReader> cardReaderWeakReference;

        public NoLeakHandler(PRMTCardReader cardReader) {
            cardReaderWeakReference = new WeakReference<PRMTCardReader>(cardReader);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("msg.what", msg.what + "");
            switch (msg.what) {
                case 4:
                    Logger.e("bluetooth", "蓝牙连接成功");
                    // 连接成功后继续按可传送数据处理
                case 7:
                    Logger.e("bluetooth", "可以传送数据了");
                    // get() returns null once the reader has been collected; nothing is told then.
                    PRMTCardReader cardReader = cardReaderWeakReference.get();
                    if (cardReader != null) {
                        // Passes null as the device, so the callback cannot learn which device
                        // connected from this argument.
                        cardReader.bluetoothUtilCallBack.deviceConnected(null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
