package com.seltaza.igas.iccard;

import com.seltaza.igas.iccard.Enums.CardReaderType;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;

public class Constants {
    public static final String radioFrequencyReader = "JDY";
    /**
     * 腕表读卡器名称
     */
    public static final String watchReaderName = "seltaza";


    public static final String wqDeviceName2 = "WD";

    public static final int MSG_BLE_SERCHER_READER = 60967321;
    public static final int MSG_BLE_DISCONNECT_READER = 60983421;
    public static final int REQUEST_CODE_SELECT_BLEREADER = 1213;

    /**
     * The reader the user chose last is kept under this key; ToolUtils reads it back at start.
     */
    public static final String SP_READER_TYPE = "card_reader_type";

    /**
     * This value decides which reader getCardReader builds.
     */
    public static CardReaderType cardReaderType = CardReaderType.WATCH;

    public static int getMaxWrongTime(ICCardTypeEnum icCardTypeEnum) {
        // A 1608 card allows 4 wrong tries; every other type allows 2.
        return (icCardTypeEnum == ICCardTypeEnum.C1608) ? 4 : 2;
    }
}
