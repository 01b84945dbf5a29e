/*
 * Base class for the per-chip helpers. It holds the reader and the chip type, and supplies the
 * shared pieces that subclasses build their step sequences from. readCardAll and writeCardAll
 * split a long access into reader-sized chunks, advancing the offset and joining or consuming hex
 * data as they go. The read chunk size depends on icCardTypeEnum, which subclasses set in their
 * constructors, as Card4442 does. Static helpers parse settings text leniently to 0, and the
 * get...StepStr methods map a chip's step enum to a name string, giving null for steps with no
 * name.
 */
package com.seltaza.igas.iccard.typeManager;

import android.text.TextUtils;

import com.seltaza.igas.iccard.Entity.CardAccessConfig;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.Enums.Step;
import com.seltaza.igas.iccard.Enums.Step102;
import com.seltaza.igas.iccard.Enums.Step153;
import com.seltaza.igas.iccard.Enums.Step1608;
import com.seltaza.igas.iccard.Enums.Step4442;
import com.seltaza.igas.iccard.Logger;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;

public abstract class CardHelper {


    public CardReaderImpl cardReader;
    public ICCardTypeEnum icCardTypeEnum;
    /**
     * Meant for String.format with a zone number for %d and one text for %s.
     */
    public static final String WRONG_TIME_STR = "校验%d区%s密码失败次数过多";
    /**
     * Evaluated per instance, so log lines carry the concrete subclass name, such as that of
     * Card4442.
     */
    public final String TAG = getClass().getName();
    /**
     * 是否需要数据翻转
     */
    public boolean needReversal = false;


    public CardHelper() {

    }

    public CardHelper(CardReaderImpl cardReader) {
        this.cardReader = cardReader;
    }

    public void setIcCardTypeEnum(ICCardTypeEnum icCardTypeEnum) {
        this.icCardTypeEnum = icCardTypeEnum;
    }


    /**
     * 读卡
     *
     * @param callBack 步骤回调
     * @param rcp      读卡参数
     */
    public abstract void readCard(final CardStepCallBack callBack, ReadCardParam rcp);


    /**
     * 写卡
     *
     * @param callBack        步骤回调
     * @param writeCardParams 写卡参数
     * @param rcp             读卡参数
     */
    public abstract void writeCard(final CardStepCallBack callBack, WriteCardParam writeCardParams, ReadCardParam rcp);

    /**
     * 卡步骤回调
     */
    public interface CardStepCallBack {
        /**
         * 读写卡步骤完成
         */
        void stepComplete(StepInfo stepInfo);
    }

    /**
     * 分解 "区号|偏移量|长度" 格式的规则
     */
    public static CardAccessConfig getZoneInfos(String str) {
        CardAccessConfig cardAccessConfig = new CardAccessConfig();
        if (!TextUtils.isEmpty(str)) {
            String[] infos = str.split("\\|");
            // Anything other than exactly three parts returns the config untouched. For example,
            // "2|0|256" gives zone 2, offset 0 and length 256, and a non-numeric part gives 0.
            if (infos == null || infos.length != 3) return cardAccessConfig;
            cardAccessConfig.setZone(safeValueOfInt(infos[0]));
            cardAccessConfig.setOffset(safeValueOfInt(infos[1]));
            cardAccessConfig.setLength(safeValueOfInt(infos[2]));
        }
        return cardAccessConfig;
    }

    /**
     * int值转换, 失败返回0
     */
    public static int safeValueOfInt(String str) {
        return safeValueOfInt(str, 10);
    }


    /**
     * int值转换, 失败返回0
     */
    public static int safeValueOfInt(String str, int radix) {
        // A null or non-numeric string makes valueOf throw NumberFormatException, which is caught,
        // so the result is 0. That is the same result a real "0" gives.
        int d = 0;
        try {
            d = Integer.valueOf(str, radix);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return d;
    }


    /**
     * 读卡
     *
     * @param zone   卡区号
     * @param offset 偏移量
     * @param count  读取长度
     */
    public StepInfo readCardAll(int zone, int offset, int count) {
        //读到卡数据
        StepInfo stepInfo = new StepInfo();
        // Each reader call reads 64 bytes for C1608 and 32 bytes for every other type.
        final int maxLen = getReadStepLength();
        String tempCardData = "";
        int temp = count;
        // Example: count 256 on a 4442 gives eight calls at offsets 0, 32, …, 224, and count 70 on
        // a C1608 gives reads of 64 then 6. A zero or negative count makes no call and returns a
        // fresh StepInfo with empty data.
        while (temp > 0) {
            count = temp < maxLen ? temp : maxLen;
            stepInfo = cardReader.readCard(icCardTypeEnum, needReversal, zone, offset, count);
            // On failure the loop stops, and the failing StepInfo is returned carrying only the
            // data read before that call.
            if (!stepInfo.isSuccess()) break;
            tempCardData += stepInfo.getCardData();
            temp = temp - count;
            offset += count;
        }
        stepInfo.setCardData(tempCardData);
        return stepInfo;
    }

    /**
     * 将数据写入卡内部
     *
     * @param cardData 卡数据
     * @param zone     卡区域
     * @param offset   偏移地址
     * @param count    写入长度
     */
    public StepInfo writeCardAll(String cardData, int zone, int offset, int count) {
        StepInfo stepInfo = new StepInfo();
        final int maxLen = getWriteStepLength();
        int temp = count;
        String wdCarData;
        int wdCount;
        // Writes in 16-byte chunks. Example: count 40 at offset 8 gives writes of 16, 16 and 8
        // bytes at offsets 8, 24 and 40, taking 32, 32 and 16 hex characters.
        while (temp > 0) {
            wdCount = temp < maxLen ? temp : maxLen;
            // The data is hex, two characters per byte, so cardData must hold at least count*2
            // characters or substring throws.
            int end = wdCount * 2;
            wdCarData = cardData.substring(0, end);
            stepInfo = cardReader.writeCard(icCardTypeEnum, needReversal, zone, offset, wdCount, wdCarData);
            Logger.e(TAG, "writeDataInfo--zone " + zone + "  start  " + offset + "  stepLength  " + wdCount + "   data  " + wdCarData);
            // Stops at the first failed chunk and returns its StepInfo. Nothing undoes the chunks
            // already written.
            if (!stepInfo.isSuccess()) break;
            temp = temp - wdCount;
            offset += wdCount;
            cardData = cardData.substring(end);
        }
        // Returns the last chunk's result. With a count of 0 no write is made and a fresh StepInfo
        // is returned.
        return stepInfo;
    }

    /**
     * 判断数据是否有效
     */
    public static boolean isDataRight(String strData) {
        // The text "-1" counts as the invalid marker, as do null and empty.
        return !TextUtils.isEmpty(strData) && !"-1".equals(strData);
    }

    /**
     * 判断数据是否有效
     */
    public static boolean isDataRight(int index) {
        return index != -1;
    }


    private int getReadStepLength() {
        return icCardTypeEnum == ICCardTypeEnum.C1608 ? 0x40 : 0X20;
    }

    private int getWriteStepLength() {
        return 0x10;
    }

    public String get1608StepStr(Step1608 step, boolean isBuyCard) {
        String stepStr = null;
        // Some cases fall through. Without isBuyCard, a wrong-count check step takes the name of
        // the password check below it. With isBuyCard, that step and CardPowerOn break out and
        // give null.
        switch (step) {
            case CardPowerOn:
                if (isBuyCard) {
                    break;
                }
                stepStr = "INIT";
                break;
            case GetIcConfig:
                stepStr = "INIT";
                break;

            case Zone7ReadWrongTimeChk:
                if (isBuyCard) {
                    break;
                }
                // 非购卡时沿用校验密码步骤名
            case ChkZone7ReadPwd:
                stepStr = "1608CHECK7ZoneReadPwd";
                break;
            case ReadZone7Data:
                stepStr = "1608ReadZone7Data";
                break;

            case ParseZone2RWPwd:
                stepStr = "1608ReadZone2Pwd";
                break;
            // Example: Zone2ReadWrongTimeChk gives "1608CHECK2ZoneReadPwd" when isBuyCard is false
            // and null when it is true.
            case Zone2ReadWrongTimeChk:
                if (isBuyCard) {
                    break;
                }
            case ChkZone2ReadPwd:
                stepStr = "1608CHECK2ZoneReadPwd";
                break;
            case ReadZone2Data:
                stepStr = "1608ReadZone2Data";
                break;
            case ParseZone2WriteData:
                stepStr = "GetWriteData1608";
                break;
            // Same fall-through: without isBuyCard this step reports "1608CHECK2ZoneWritePwd".
            case Zone2WriteWrongTimeChk:
                if (isBuyCard) {
                    break;
                }

            case CheckZone2WritePwd:
                stepStr = "1608CHECK2ZoneWritePwd";
                break;
            case WriteZone2Data:
                stepStr = "SWR1608";
                break;
            case SYN:
                stepStr = "SYN";
                break;
        }
        // Any step not listed, or broken out of early, gives null.
        return stepStr;
    }

    public String get102StepStr(Step102 step) {
        String stepStr = null;
        switch (step) {
            case INIT:
                // Names come from the shared Step enum, so renaming a Step constant changes what
                // gets recorded.
                stepStr = Step.INIT.toString();
                break;
            case CheckPassword:
                stepStr = Step.CSC102.toString();
                break;
            case ReadCard:
                stepStr = Step.SRD102_10064.toString();
                break;
            case GetWriteCard:
                stepStr = Step.BUYGAS.toString();
                break;
            case WriteCard:
                stepStr = Step.SWR102_10064.toString();
                break;
            case SYN:
                stepStr = Step.SYN.toString();
                break;
        }

        return stepStr;
    }

    public String get4442StepStr(Step4442 step) {
        String stepStr = null;
        // Card4442.doSteps sends this name with each write record. Step4442 values not listed
        // here, such as GetReadCardInfo, give null.
        switch (step) {
            case INIT:
                stepStr = Step.INIT.toString();
                break;
            case ReadCard:
                stepStr = Step.SRD4442.toString();
                break;
            case GetWriteCard:
                stepStr = Step.CHECK4442_DATA.toString();
                break;
            case CheckPassword:
                stepStr = Step.CSC4442.toString();
                break;
            case WriteCard:
                stepStr = Step.SWR44442.toString();
                break;
            case SYN:
                stepStr = Step.SYN.toString();
                break;
        }

        return stepStr;
    }

    public String get153StepStr(Step153 step) {
        String stepStr = null;
        // This mapping reuses the 4442 Step names, and both ChkRead0Pwd and ReadZone0and2Data map
        // to SRD4442.
        switch (step) {
            case CardPowerOn:
                stepStr = Step.INIT.toString();
                break;
            case ChkRead0Pwd:
                stepStr = Step.SRD4442.toString();
                break;
            case ReadZone0and2Data:
                stepStr = Step.SRD4442.toString();
                break;
            case GetWriteData:
                stepStr = Step.CHECK4442_DATA.toString();
                break;
            case CheckWrite0Pwd:
                stepStr = Step.CSC4442.toString();
                break;
            case WriteZone0Data:
                stepStr = Step.SWR44442.toString();
                break;
            case SYN:
                stepStr = Step.SYN.toString();
                break;
        }
        return stepStr;
    }
}
