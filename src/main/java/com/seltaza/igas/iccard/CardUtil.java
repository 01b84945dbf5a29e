/*
 * Builds the two objects a card operation needs: a reader chosen from the shared
 * Constants.cardReaderType setting, and a per-chip helper that drives that reader. Callers get the
 * reader first and pass it into getCardHelper, because the helper base class keeps the reader it
 * is given and sends every power, password, read and write command through it. Both factories
 * return null when the type they switch on has no matching case.
 */
package com.seltaza.igas.iccard;

import android.content.Context;

import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.iccard.cardReader.GoldCardReader;
import com.seltaza.igas.iccard.cardReader.GoldCardSyncReader;
import com.seltaza.igas.iccard.cardReader.PRMTCardReader;
import com.seltaza.igas.iccard.cardReader.WatchCardReader;
import com.seltaza.igas.iccard.typeManager.Card102;
import com.seltaza.igas.iccard.typeManager.Card153;
import com.seltaza.igas.iccard.typeManager.Card1608;
import com.seltaza.igas.iccard.typeManager.Card4442;
import com.seltaza.igas.iccard.typeManager.CardHelper;
import com.seltaza.igas.iccard.typeManager.CpuCard;

public class CardUtil {

    /**
     * 根据不同的卡类型生成不同的工具类
     *
     * @param cardTypeEnum 枚举卡类型
     * @param cardReader   读卡器
     * @return  生成的卡工具类, 不支持的类型返回null
     */
    public static CardHelper getCardHelper(ICCardTypeEnum cardTypeEnum, CardReaderImpl cardReader){
        // Stays null when the switch has no case for the given value, so callers must null-check
        // the result before calling readCard or writeCard.
        CardHelper cardHelper = null;
        if (cardTypeEnum == null) {
            return null;
        }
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
            case Ccpu:
                cardHelper = new CpuCard(cardReader);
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
        // Left null if the configured type matches none of the three cases, so a reader type added
        // to the enum gives null here until a case is added.
        CardReaderImpl cardReader = null;
        // The reader type is the one the user chose (Constants.cardReaderType).
        switch (Constants.cardReaderType){
            case WATCH:
                cardReader = new WatchCardReader(context, bluetoothUtilCallBack);
                break;
            case RADIOREWQUENCY:
                cardReader = new PRMTCardReader(context, bluetoothUtilCallBack);
                break;
            case GOLDCARD:
                // 金卡读卡器是异步返回结果的，包装成同步读卡器供卡工具类使用
                cardReader = new GoldCardSyncReader(new GoldCardReader(context, bluetoothUtilCallBack));
                break;
        }
        return cardReader;
    }



}
