/*
 * Adapts the WDBleReader BLE SDK to the card-reader interface. The constructor takes the SDK
 * singleton, creates a BluetoothSeacher for discovery, and binds CardIDEService, which is handed
 * the same reader once the binding completes. connect opens the reader by MAC address and passes
 * SDK connection events on to the BluetoothUtilCallBack. The battery check goes through sendcmd,
 * which sets the NAD, sends one APDU and treats status 9000 as success. release stops discovery,
 * closes the reader link and unbinds the service, in that order.
 */
package com.seltaza.igas.utils.CardOptions.cardReader;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.seltaza.igas.service.CardIDEService;
import com.seltaza.igas.utils.CardOptions.BluetoothSeacher;
import com.seltaza.igas.utils.CardOptions.Entity.StepInfo;
import com.seltaza.igas.utils.CardOptions.Enums.ICCardTypeEnum;
import com.seltaza.igas.utils.CardOptions.Logger;
import com.seltaza.igas.utils.CardOptions.StringUtils;
import com.watchdata.BleReaderSDK.UtilTool;
import com.watchdata.BleReaderSDK.WDBleReader;
import com.watchdata.BleReaderSDK.WDCallback;

import java.util.Timer;

public class RadioFrequencyReader implements CardReaderImpl {
    /**
     * SDK singleton; the same instance is passed to CardIDEService through the binder.
     */
    private WDBleReader wdBleReader;
    private int MAX_RETRY_COUNT =3;
    private Context context;
    private BluetoothSeacher util;
    private CardIDEServiceConn serviceConn = new CardIDEServiceConn();
    /**
     * Null until onServiceConnected runs, which happens asynchronously after the constructor
     * returns; release sets it back to null.
     */
    CardIDEService.CardIDEBinder binder;
    private int searchTimes =0;
    private int errTimes = 0;
    private int retryCount = 0;
    /**
     * Stored by connect so getDevice can return it; null before the first connect.
     */
    private BluetoothDevice device;
    private Timer connectTimeoutTimer;
    private BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack;

    public RadioFrequencyReader(Context context, BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack) {
        this.context = context;
        wdBleReader = WDBleReader.getinstance();
        this.bluetoothUtilCallBack = bluetoothUtilCallBack;
        // This call must come after context is assigned, because it builds the BluetoothSeacher
        // with that context.
        setCallback(bluetoothUtilCallBack);
        // BIND_AUTO_CREATE starts CardIDEService if it is not already running.
        context.bindService(new Intent(context, CardIDEService.class) , serviceConn, context.BIND_AUTO_CREATE);
    }

    class CardIDEServiceConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Assumes the service's onBind returns a CardIDEBinder; the cast fails for any other
            // binder.
            binder = (CardIDEService.CardIDEBinder) iBinder;
            binder.setReader(wdBleReader);
            Logger.e("watchReader", "serviceConnected");

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // binder is not cleared here; only release clears it.
            Logger.e("watchReader", "serviceDisconnected");
        }
    }
    @Override
    public void startSearch() {
        // Pre-increment, so the first search logs 1.
        Logger.e("searchTime", "" + ++searchTimes);
        Log.e(getClass().getName(), "开始搜索");
        // Discovery results reach the callback that was passed to setCallback.
        util.startSearch();
    }

    @Override
    public void release() {
        if(util != null){
            util.release();
            util =null;
        }
        // Closes the reader only when the SDK reports an open link.
        if(wdBleReader.GetConnectState()){
            wdBleReader.CloseReader();
        }
        if(context != null && serviceConn != null){
            try{
                // unbindService throws if the connection is not bound, such as on a second
                // release; catching it keeps release repeatable.
                context.unbindService(serviceConn);
            }catch (Exception e){
                e.printStackTrace();
            }
            binder = null;
        }
    }

    @Override
    public boolean connect(BluetoothDevice device) {
        this.device = device;
        // The callbacks below report the outcome later, while ret and the returned isConnected
        // reflect the state at the moment of the call.
        int ret = wdBleReader.OpenReader(context, new WDCallback() {
            @Override
            public void onConnectSuccess() {
                // A successful connection resets retryCount to zero.
                retryCount = 0;
                Logger.e("Watch","连接成功");
                bluetoothUtilCallBack.deviceConnected();
            }

            @Override
            public void onConnectTimeout() {
                bluetoothUtilCallBack.connectFailed("读卡器连接超时");
                Logger.e("Watch","连接超时");
            }

            @Override
            public void onDisconnect() {
                Logger.e("watchCardreader","连接断开");
            }

            @Override
            public void onError(String s) {
                bluetoothUtilCallBack.connectFailed("连接错误"+s);
                Logger.e("Watch","连接错误"+s);
            }
        }, device.getAddress(), 10000);
        Log.e(getClass().getName(), "打开设备返回结果:ret="+ret);
        // A nonzero ret is reported as a failure, but the method still returns the SDK's live
        // connection state.
        if(ret!=0){
            bluetoothUtilCallBack.connectFailed("设备连接失败");
        }
        return isConnected();
    }

    @Override
    public void disconnect() {
        wdBleReader.CloseReader();
    }

    @Override
    public StepInfo checkPower() {
        // Sends the battery query with NAD 20; on success, the response data holds the battery
        // level as hex.
        StepInfo stepInfo = sendcmd("20","ea0a0100","检查电量");
        if(stepInfo.isSuccess()){
            // Parsed as base 16; for example, "1E" gives 30 and passes, while "1D" gives 29 and
            // fails.
            int power= StringUtils.safeValueOf(stepInfo.getCardData(),16);
            Logger.e("power","original  "+stepInfo.getCardData());
            // Below 30, the step is marked failed even though the command itself succeeded.
            if(power<30){
                stepInfo.setSuccess(false);
                stepInfo.setMessage(POWER_LOW);
            }
        }else{
            // Replaces sendcmd's detailed message, including any error code, with a generic one.
            stepInfo.setMessage("检查读卡器电量失败");
        }
        return stepInfo;
    }

    @Override
    public StepInfo init(ICCardTypeEnum mifare, boolean changeInit) {
        return null;
    }

    @Override
    public StepInfo checkPassword(ICCardTypeEnum mifare, boolean usePwds, int readOrWrite, boolean isCld, String passWord) {
        return null;
    }

    @Override
    public StepInfo modifyPassword(ICCardTypeEnum mifare, boolean usePwds, int readOrWrite, boolean isCld, String passWordNew) {
        return null;
    }

    @Override
    public StepInfo wrongTimeCounter(ICCardTypeEnum mifare, boolean usePwds, int readOrWrite, int keyIndex) {
        return null;
    }

    @Override
    public StepInfo selectFile(int index) {
        return null;
    }

    @Override
    public StepInfo readCard(ICCardTypeEnum mifare, boolean usePwds, int readOrWrite, int dataFileNo, int len) {
        return null;
    }

    @Override
    public StepInfo writeCard(ICCardTypeEnum mifare, boolean usePwds, int readOrWrite, int dataFileNo, int len, String writeData) {
        return null;
    }

    @Override
    public void setCallback(BluetoothSeacher.BluetoothUtilCallBack callback) {
        this.bluetoothUtilCallBack = callback;
        if (util != null) {
            util.release();
        }
        util = new BluetoothSeacher();
        util.init(context, bluetoothUtilCallBack);
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public boolean isConnected() {
        return wdBleReader.GetConnectState();
    }

    /**
     * 以指定NAD发送APDU指令，operStr用于拼接提示信息
     */
    private StepInfo sendcmd(String nad,String cmd,String operStr){
        // The failure paths only set a message, so success stays at whatever a new StepInfo holds.
        StepInfo stepInfo = new StepInfo();
        if(!wdBleReader.GetConnectState()){
            stepInfo.setMessage("蓝牙读写器未连接");
            return stepInfo;
        }
        byte[] aResponse = new byte[300];
        // One-element in/out array: it passes the buffer capacity of 300, and the SDK writes the
        // actual response length into it.
        int[] realResponseLen = {300};
        byte[] cmdBt = UtilTool.string2Bytes(cmd);
        int ret;
        // Byte length of the command; for example, "ea0a0100" gives 4.
        int cmdLRC = cmdBt.length;
        // The NAD is the first byte of the hex string, so "20" becomes 0x20.
        wdBleReader.SetNad(UtilTool.string2Bytes(nad)[0]);

        ret = wdBleReader.SendApduCommand(cmdBt,cmdLRC,aResponse,realResponseLen);

        // A positive ret carries the status word, so 0x9000 (36864) becomes "9000". Any other
        // positive value, such as 0x6A82, is reported as "6A82". Zero or a negative value means
        // the send failed.
        if(ret>0){
            // The response hex is built before the status check but is stored only on success.
            String cardData= UtilTool.bytes2HEX(aResponse, 0, realResponseLen[0]);
            Log.e("watchreader返回：",cardData);
            String retStr =Integer.toHexString(ret).toUpperCase();
            if("9000".equals(retStr)){
                stepInfo.setMessage(operStr+"成功");
                stepInfo.setSuccess(true);
                stepInfo.setCardData(cardData);
            }else{
                stepInfo.setMessage(operStr+"失败，错误码："+retStr);
            }
        }else{
            stepInfo.setMessage("发送"+operStr+"指令失败");
        }
        return stepInfo;
    }

    private StepInfo reset(ICCardTypeEnum mifareUl) {
        return null;
    }
    /**
     * 重试
     */
    private void retry(String msg) {

    }

    /**
     * 发送超时信息定时器
     */
    private void startConnectTimeoutTimer(){

    }

    private void endConnectTimeoutTimer(){
        if(connectTimeoutTimer!=null){
            connectTimeoutTimer.cancel();
            // Nulling the field lets a later timer be created cleanly and makes repeated calls
            // harmless.
            connectTimeoutTimer=null;
        }
    }

}
