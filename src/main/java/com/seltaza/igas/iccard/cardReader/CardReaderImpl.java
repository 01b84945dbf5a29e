/*
 * Declares what a Bluetooth IC-card reader must offer: finding and connecting to a device,
 * checking battery power, and card operations (init, password check and change, error counter,
 * file select, zone read and write). Each card step returns a StepInfo. Search and connection
 * events go to a BluetoothUtilCallBack, and step progress goes to a StepCallBack.
 */
package com.seltaza.igas.iccard.cardReader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.typeManager.StepCallBack;

public interface CardReaderImpl {
    /**
     * Values for the readFlag argument, picking the write or read password.
     */
    int PWD_TYPE_WRITE = 0;
    int PWD_TYPE_READ = 1;
    /**
     * The user-facing message for a reader whose battery is too low to use.
     */
    String POWER_LOW = "电池电量过低，请连接Usb充电";

    void startSearch();
    BluetoothDevice getDevice();
    public void release();
    boolean connect(BluetoothDevice device);
    public void disconnect();
    boolean isConnected();
    public StepInfo checkPower() ;
    public StepInfo init(ICCardTypeEnum type, boolean needReversal);
    StepInfo checkPassword(ICCardTypeEnum type, boolean needReversal, int zone, boolean
            isWritePwd, final String passWord);
    public StepInfo modifyPassword(ICCardTypeEnum type, boolean needReversal, int zone,
                                   boolean isWritePwd, final String passWordNew);
    StepInfo wrongTimeCounter(ICCardTypeEnum type, boolean needReversal, int zone, int
            readFlag);
    StepInfo selectFile(int index);
    StepInfo readCard(ICCardTypeEnum type, boolean needReversal, int zone, int
            offset, int len);
    StepInfo writeCard(ICCardTypeEnum type, boolean needReversal, int zone, int
            offset, int dataLen, String writeData);
    void setCallback(BluetoothSeacher.BluetoothUtilCallBack callback);
    void warningTone();
    void setStepCallBack(StepCallBack stepCallBack);
    void setSocket(BluetoothSocket socket);

}
