/*
 * Runs 4442 and 102 IC card operations on a Bluetooth reader through an asynchronous BTCardReader.
 * Each public operation only sends a command and at once returns an empty StepInfo. The real
 * outcome arrives later as a Handler message, which CardHandler turns into a success or failure
 * StepInfo for the StepCallBack. The expected order is setCallback (done by the constructor),
 * setSocket, init, then checkPassword, readCard or writeCard. Card-type and password steps are
 * chained inside the handler, using the card type stored by init and the passwords stored by
 * checkPassword.
 */
package com.seltaza.igas.iccard.cardReader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.iccard.ByteUtil;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.Logger;
import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;
import com.seltaza.igas.iccard.typeManager.StepCallBack;
import com.cymevio.lib.BTCardReader;
import com.watchdata.BleReaderSDK.UtilTool;

import java.io.InputStream;

public class GoldCardReader implements CardReaderImpl {


    /**
     * Created only by setSocket and null until then; init reports a failure if it is still null.
     */
    BTCardReader btCardReader;
    private StepCallBack stepCallBack;
    /**
     * Recorded by init and read by checkCardType once the reader replies with message 90 carrying
     * "1".
     */
    private ICCardTypeEnum icCardTypeEnum;
    /**
     * Holds either [current] or [current, new] as set by checkPassword; the handler sends index 0
     * to verify and index 1, when present and different, to write.
     */
    private String[] pwdsArray;
    /**
     * Created by setCallback and set to null by release, after which startSearch and connect no
     * longer reach a searcher.
     */
    private BluetoothSeacher util;
    private Context context;
    private int searchTimes = 0;
    private BluetoothDevice device;
    private BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack;

    /**
     * 构造函数
     *
     * @param context
     * @param callback
     */
    public GoldCardReader(Context context, BluetoothSeacher.BluetoothUtilCallBack callback) {
        // context must be assigned before setCallback, because that call passes it to the new
        // searcher's init.
        this.context = context;
        this.bluetoothUtilCallBack = callback;
        setCallback(callback);
    }

    /**
     * 设置步骤回调
     *
     * @param callback
     */
    @Override
    public void setStepCallBack(StepCallBack callback) {
        this.stepCallBack = callback;
    }

    /**
     * 赋值 socket
     *
     * @param socket
     */
    @Override
    public void setSocket(BluetoothSocket socket) {
        try {
            // If construction throws, the exception is only printed and btCardReader keeps its
            // earlier value, which is null the first time.
            btCardReader = new BTCardReader(socket, new CardHandler());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始搜索蓝牙设备
     */
    @Override
    public void startSearch() {
        Logger.e(this.getClass().getName(), "开始搜索");
        if (util != null) {
            util.startSearch();
        }
    }

    /**
     * 初始化
     */
    @Override
    public StepInfo init(ICCardTypeEnum cardType, boolean isSmall) {
        // Always returned empty; the result of the version check comes later through the callback.
        StepInfo stepInfo = new StepInfo();
        byte[] bin = downBin();
        // downBin gives null when the asset is missing, unreadable or empty, so no command is
        // sent.
        if (bin == null) {
            onStepFail("下载固件错误");
            return stepInfo;
        } else {
            icCardTypeEnum = cardType;
            if (btCardReader == null) {
                onStepFail("初始化失败");
                return stepInfo;
            }
            // Sends the asset bytes; a later 90 message with "1" moves on to checkCardType, and
            // any other value reports a failure with a null message.
            btCardReader.checkversion(2, 0, 2, 0, bin);
        }

        return stepInfo;
    }

    /**
     * 读数据
     *
     * @param cardType
     * @param isSmall
     * @param pwdType
     * @param indexType
     * @param indexValue
     * @return
     */
    @Override
    public StepInfo readCard(ICCardTypeEnum cardType, boolean isSmall, int pwdType, int indexType, int indexValue) {
        StepInfo stepInfo = new StepInfo();
        // Card types other than C4442 and C102 send nothing, so no callback follows.
        if (cardType == ICCardTypeEnum.C4442) {
            btCardReader.srd4442(indexType, indexValue);
        } else if (cardType == ICCardTypeEnum.C102) {
            btCardReader.srd102(pwdType, indexType, indexValue);
        }
        return stepInfo;
    }

    /**
     * 校验密码
     *
     * @param cardType
     * @param isSmall
     * @param pwdType
     * @param isLimited
     * @param pwd
     * @return
     */
    @Override
    public StepInfo checkPassword(ICCardTypeEnum cardType, boolean isSmall, int pwdType, boolean isLimited, String pwd) {
        StepInfo stepInfo = new StepInfo();
        // "12|34" splits into two parts and is accepted; "12|34|56" gives three and fails; "12|"
        // drops the trailing empty part, gives one and also fails.
        if (pwd != null && pwd.indexOf("|") > -1) {
            pwdsArray = pwd.split("\\|");
            if (pwdsArray == null || pwdsArray.length != 2) {
                onStepFail("密码数据有误");
                return stepInfo;
            }
        } else {
            // A pwd without "|" (or null) becomes a one-element array, so no new password is
            // written later.
            pwdsArray = new String[]{pwd};
        }
        // Only the error counter is read here; pwdsArray[0] is sent later by the handler, via
        // csc4442 on message 23 or csc102 on message 7.
        wrongTimeCounter(cardType, isSmall, pwdType, 0);
        return stepInfo;
    }


    /**
     * 写数据
     *
     * @param cardType
     * @param isSmall
     * @param pwdType
     * @param indexType
     * @param indexValue
     * @param data
     * @return
     */
    @Override
    public StepInfo writeCard(ICCardTypeEnum cardType, boolean isSmall, int pwdType, int indexType, int indexValue, String data) {
        StepInfo stepInfo = new StepInfo();
        // The data string is parsed as hex before the card type is checked, for both types.
        byte[] hexBytes = ByteUtil.hexStringToHexBytes(data);
        if (cardType == ICCardTypeEnum.C4442) {
            btCardReader.swr4442(indexType, indexValue, hexBytes);
        } else if (cardType == ICCardTypeEnum.C102) {
            btCardReader.swr102(pwdType, indexType, indexValue, hexBytes);
        }
        return stepInfo;
    }

    /**
     * 修改密码
     *
     * @param cardType
     * @param isSmall
     * @param pwdType
     * @param isLimited
     * @param data
     * @return
     */
    @Override
    public StepInfo modifyPassword(ICCardTypeEnum cardType, boolean isSmall, int pwdType, boolean isLimited, String data) {
        // Sends nothing and never reports through the callback.
        StepInfo stepInfo = new StepInfo();
        return stepInfo;
    }

    /**
     * 读取密码错误计数
     *
     * @param cardType
     * @param isSmall
     * @param pwdType
     * @param count
     * @return
     */
    @Override
    public StepInfo wrongTimeCounter(ICCardTypeEnum cardType, boolean isSmall, int pwdType, int count) {
        StepInfo stepInfo = new StepInfo();
        if (cardType == ICCardTypeEnum.C4442) {
            btCardReader.rsct4442();
        } else if (cardType == ICCardTypeEnum.C102) {
            btCardReader.rsct102();
        }
        return stepInfo;
    }

    /**
     * 选择文件
     *
     * @param type
     * @return
     */
    @Override
    public StepInfo selectFile(int type) {
        // Returns null rather than an empty StepInfo, unlike the other operations.
        return null;
    }

    /**
     * 检测电量
     *
     * @return
     */
    @Override
    public StepInfo checkPower() {
        StepInfo stepInfo = new StepInfo();
        return stepInfo;
    }

    /**
     * Reached only from the handler after a 90 message with "1"; any other stored type sends no
     * check.
     */
    private void checkCardType() {
        if (icCardTypeEnum == ICCardTypeEnum.C4442) {
            btCardReader.chk4442();
        } else if (icCardTypeEnum == ICCardTypeEnum.C102) {
            btCardReader.chk102();
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        if (util != null) {
            util.release();
            // Cleared so that a later startSearch or connect does nothing until setCallback builds
            // a new searcher.
            util = null;
        }
        deviceDisconnect();
    }

    private void deviceDisconnect() {
        if (btCardReader != null) {
            // The reader is released but the reference is kept, so a new setSocket is needed
            // before further commands.
            btCardReader.release();
        }

    }

    @Override
    public boolean connect(BluetoothDevice device) {
        // The device is stored for getDevice even when there is no searcher, and true is returned
        // in either case.
        this.device = device;
        if (util != null) {
            util.connect(device);
        }
        return true;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void disconnect() {
        deviceDisconnect();
    }

    @Override
    public void warningTone() {
    }

    /**
     * Replaces the searcher on every call; an earlier one is released first.
     */
    @Override
    public void setCallback(BluetoothSeacher.BluetoothUtilCallBack callback) {
        bluetoothUtilCallBack = callback;
        if (util != null) {
            util.release();
        }
        // Because the constructor calls this method, a searcher exists from construction until
        // release.
        util = new BluetoothSeacher();
        util.init(context, bluetoothUtilCallBack);
    }


    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Maps each reader reply code to a callback result; some replies send a follow-up command
     * instead of reporting.
     */
    public class CardHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {//读卡器返回值处理
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    onStepFail("蓝牙超时");
                    break;
                // -99 disconnects without telling the StepCallBack.
                case -99:
                    disconnect();
                    break;
                case 90:
                    // Replies are compared with equals, so a null obj falls into the failure
                    // branch.
                    if ("1".equals(msg.obj)) {
                        checkCardType();
                    } else {
                        onStepFail(null);
                    }
                    break;
                // 4442 卡
                case 17:
                    if ("1".equals(msg.obj)) {
                        onStepSuccess(null, null);
                    } else {
                        onStepFail("IC卡型号不匹配");
                    }
                    break;
                case 18:
                    // The instanceof check already rules out null; the reply bytes are passed on
                    // as a hex string.
                    if (msg.obj instanceof byte[] && msg.obj != null) {
                        byte[] bytes = (byte[]) msg.obj;
                        String cardData = UtilTool.bytes2HEX(bytes, 0, bytes.length);
                        onStepSuccess(null, cardData);
                    } else {
                        onStepFail("IC卡读卡错误");
                    }
                    break;
                case 23:
                    // For 4442 only exactly "3" proceeds to csc4442 with the current password.
                    if ("3".equals(msg.obj)) {
                        btCardReader.csc4442(3, ByteUtil.hexStringToHexBytes(pwdsArray[0]));
                    } else {
                        onStepFail("IC卡失败次数过多");
                    }
                    break;
                case 19:
                    if ("1".equals(msg.obj)) {
                        // With "11|11" both parts match and success is reported at once; with
                        // "11|22" wsc4442 writes the bytes of "22" and a later reply reports the
                        // result.
                        if (pwdsArray.length > 1 && !pwdsArray[0].equals(pwdsArray[1])) {
                            btCardReader.wsc4442(3, ByteUtil.hexStringToHexBytes(pwdsArray[1]));
                        } else {
                            onStepSuccess(null, null);
                        }
                    } else {
                        onStepFail("IC卡写卡错误");
                    }
                    break;
                case 20:
                    if ("1".equals(msg.obj)) {
                        onStepSuccess(null, null);
                    } else {
                        onStepFail("IC卡校验不通过");
                    }
                    break;

                // Messages 22 and 6 report success whatever obj holds.
                case 22:
                    onStepSuccess(null, null);
                    break;
                // 102 卡
                case 1:
                    if ("1".equals(msg.obj)) {
                        onStepSuccess(null, null);
                    } else {
                        onStepFail("IC卡型号不匹配");
                    }
                    break;
                case 2:
                    if (msg.obj instanceof byte[] && msg.obj != null) {
                        byte[] bytes = (byte[]) msg.obj;
                        String cardData = UtilTool.bytes2HEX(bytes, 0, bytes.length);
                        onStepSuccess(null, cardData);
                    } else {
                        onStepFail("IC卡读卡错误");
                    }
                    break;
                case 7:
                    // For 102 any of "4", "3" or "2" proceeds to csc102 with the current password.
                    if ("4".equals(msg.obj) || "3".equals(msg.obj) || "2".equals(msg.obj)) {
                        btCardReader.csc102(2, ByteUtil.hexStringToHexBytes(pwdsArray[0]));
                    } else {
                        onStepFail("IC卡失败次数过多");
                    }
                    break;
                case 3:
                    if ("1".equals(msg.obj)) {
                        // Same rule as for 4442: the new password is written only when it was
                        // given and differs from the current one.
                        if (pwdsArray.length > 1 && !pwdsArray[0].equals(pwdsArray[1])) {
                            btCardReader.wsc102(2, ByteUtil.hexStringToHexBytes(pwdsArray[1]));
                        } else {
                            onStepSuccess(null, null);
                        }
                    } else {
                        onStepFail("IC卡写卡错误");
                    }
                    break;
                case 4:
                    if ("1".equals(msg.obj)) {
                        onStepSuccess(null, null);
                    } else {
                        onStepFail("IC卡校验不通过");
                    }
                    break;
                case 6:
                    onStepSuccess(null, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the asset "bin.bin" in a single read into a buffer sized by available(); any exception
     * yields null.
     */
    private byte[] downBin() {
        InputStream inputStream = null;
        AssetManager assetManager = MyApplication.getInstance().getAssets();
        try {
            inputStream = assetManager.open("bin.bin");
            byte[] buffer = new byte[inputStream.available()];
            // An empty asset gives a zero-length buffer, read returns 0, and null is returned.
            if (inputStream.read(buffer) > 0) {
                return buffer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after an early return.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Does nothing when no StepCallBack is set; message and data may both be null.
     */
    private void onStepSuccess(String message, String data) {
        if (stepCallBack != null) {
            StepInfo stepInfo = new StepInfo();
            stepInfo.setSuccess(true);
            stepInfo.setMessage(message);
            stepInfo.setCardData(data);
            stepCallBack.onResult(stepInfo);
        }
    }

    private void onStepFail(String message) {
        if (stepCallBack != null) {
            StepInfo stepInfo = new StepInfo();
            stepInfo.setSuccess(false);
            stepInfo.setMessage(message);
            stepCallBack.onResult(stepInfo);
        }
    }
}
