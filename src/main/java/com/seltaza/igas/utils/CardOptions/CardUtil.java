package com.seltaza.igas.utils.CardOptions;

import android.content.Context;

import com.seltaza.igas.utils.CardOptions.Enums.ICCardTypeEnum;
import com.seltaza.igas.utils.CardOptions.cardReader.CardReaderImpl;
import com.seltaza.igas.utils.CardOptions.cardReader.RadioFrequencyReader;
import com.seltaza.igas.utils.CardOptions.cardReader.WatchCardReader;

/**
 * Factories for card helpers and readers.
 */
public class CardUtil {

    /**
     * 根据不同的卡类型生成不同的工具类
     *
     * @param cardTypeEnum 枚举卡类型
     * @param cardReader   读卡器
     * @return  生成的卡工具类, 不支持的类型返回null
     */
    public static CardHelper getCardHelper(ICCardTypeEnum cardTypeEnum, CardReaderImpl cardReader){
        CardHelper cardHelper = null;
        // A null cardTypeEnum throws NullPointerException in this switch.
        switch (cardTypeEnum){
            case C102:
                cardHelper = new Card102(cardReader);
                break;
            case C1608:
                cardHelper = new Card1608(cardReader);
                break;
            case C4442:
                cardHelper = new Card4442(cardReader);
                break;
            case C153:
                cardHelper = new Card153(cardReader);
                break;
        }
        return cardHelper;
    }


    /**
     * 初始化读卡器
     * @param context 上下文
     * @param bluetoothUtilCallBack 蓝牙工具类的回调
     * @return 返回不同的读卡器
     */
    public static CardReaderImpl getCardReader(Context context, BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack){
        CardReaderImpl cardReader = null;
        // The reader type is fixed by a constant, so only the WATCH branch can run.
        switch (Constants.cardReaderType){
            case WATCH:
                cardReader = new WatchCardReader(context, bluetoothUtilCallBack);
                break;
            case RADIOREWQUENCY:
                cardReader = new RadioFrequencyReader(context, bluetoothUtilCallBack);
                break;
        }
        // Returns null for a reader type that has no case here.
        return cardReader;
    }



}
