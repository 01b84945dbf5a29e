package com.seltaza.igas.iccard.cardReader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.typeManager.StepCallBack;

/**
 * Contract for a card reader: search, connect and power checks, plus card operations that each
 * return a StepInfo describing success, message and card data.
 */
public interface CardReaderImpl {
    /**
     * Values for the readOrWrite argument, picking the write or read password.
     */
    int PWD_TYPE_WRITE = 0;
    int PWD_TYPE_READ = 1;
    /**
     * Shown to the user when checkPower finds the battery too low.
     */
    String POWER_LOW = "电池电量过低，请连接Usb充电";

    void startSearch();
    BluetoothDevice getDevice();
    public void release();
    boolean connect(BluetoothDevice device);
    public void disconnect();
    boolean isConnected();
    public StepInfo checkPower() ;
    public StepInfo init(ICCardTypeEnum mifare, boolean changeInit);
    StepInfo checkPassword(ICCardTypeEnum mifare, boolean usePwds, int readOrWrite, boolean
            isCld, final String passWord);
    public StepInfo modifyPassword(ICCardTypeEnum mifare, boolean usePwds, int readOrWrite,
                                   boolean isCld, final String passWordNew);
    StepInfo wrongTimeCounter(ICCardTypeEnum mifare, boolean usePwds, int readOrWrite, int
            keyIndex);
    StepInfo selectFile(int index);
    StepInfo readCard(ICCardTypeEnum mifare, boolean usePwds, int readOrWrite, int
            callingInterface, int len);
    StepInfo writeCard(ICCardTypeEnum mifare, boolean usePwds, int readOrWrite, int
            callingInterface, int dataLen, String writeData);
    void setCallback(BluetoothSeacher.BluetoothUtilCallBack callback);
    void warningTone();
    void setStepCallBack(StepCallBack stepCallBack);
    void setSocket(BluetoothSocket socket);

}
