/*
 * Drives a C102 card through a fixed sequence of reader and server steps, and reports each step's
 * StepInfo to a CardStepCallBack. readCard and writeCard store the callback and parameters, then
 * pass an ordered step list to doSteps. doSteps stops at the first failed step and always
 * disconnects the reader. The steps share state through fields: INIT loads the server config, the
 * reversal flag and the card password, CheckPassword presents that password, ReadCard fills
 * cardData for the server calls, and GetWriteCard supplies the WriteCardInfo that WriteCard
 * writes.
 */
package com.seltaza.igas.iccard.typeManager;

import com.seltaza.igas.iccard.Entity.CardAccessConfig;
import com.seltaza.igas.iccard.Entity.GetIcConfig;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.Enums.Step102;
import com.seltaza.igas.iccard.Network.CardNetUtils.CardNetworkUtils;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;

public class Card102 extends CardHelper {

    private static final String TAG = "MingHua102Card";

    private CardStepCallBack cardStepCallBack;

    /**
     * Hex card contents from the ReadCard step, sent to the server in GetReadCardInfo and
     * GetWriteCard; it is null until ReadCard has run in this flow.
     */
    private String cardData;

    /**
     * Server reply from GetWriteCard; WriteCard uses its data, zone, offset, length, written flag
     * and password pair.
     */
    private WriteCardInfo writeCardInfo;

    /**
     * Set by init from the server reply and presented in the CheckPassword step, so INIT must run
     * before CheckPassword.
     */
    private String password;

    private ReadCardParam readCardParams;

    private WriteCardParam writeCardParams;

    /**
     * Server config loaded in INIT; it supplies the password zone, the read zone and the channel
     * code.
     */
    private GetIcConfig getIcConfig;

    /**
     * True only for writeCard; it keeps GetReadCardInfo from ending the flow and makes doSteps
     * send a record for each step.
     */
    private boolean isWriteProcess;

    public Card102(CardReaderImpl cardImpl) {
        super(cardImpl);
        setIcCardTypeEnum(ICCardTypeEnum.C102);
    }
    /**
     * Writes the WriteCardInfo data in one of two forms. If the data contains a '|', it is read as
     * count|zones|offsets|lengths|hex, where each list is comma-separated with count entries;
     * otherwise the whole string goes to one writeCardAll call with the info's own zone, offset
     * and length. Null or empty data fails with a message and writes nothing.
     */
    private StepInfo writeCard(WriteCardInfo writeCard) {
        StepInfo stepInfoW = new StepInfo();
        String data = writeCard.getCardData();
        if (data == null || data.length() == 0) {
            stepInfoW.setSuccess(false);
            stepInfoW.setMessage("写卡数据错误");
        } else {
            int zone;
            int offset;
            int length;
            String value;
            if (data.indexOf("|") > -1) {

                String[] cardDatas = data.split("\\|");
                String[] zoneDatas = cardDatas[1].split(",");
                String[] offsetDatas = cardDatas[2].split(",");
                String[] lengthDatas = cardDatas[3].split(",");

                int zoneCount = safeValueOfInt(cardDatas[0]);

                // The count must be positive and must match the size of all three lists, or the
                // write fails before the card is touched.
                if (zoneCount <= 0 || zoneDatas == null || zoneDatas.length != zoneCount
                        || offsetDatas == null || offsetDatas.length != zoneCount
                        || lengthDatas == null || lengthDatas.length != zoneCount) {
                    stepInfoW.setSuccess(false);
                    stepInfoW.setMessage("写卡数据错误");
                    return stepInfoW;
                }

                // Each zone takes length*2 hex characters from the front of the payload, two per
                // byte. Example: '2|1,2|0,10|4,2|AABBCCDDEEFF' writes AABBCCDD to zone 1, offset
                // 0, length 4, then EEFF to zone 2, offset 0x10 (16), length 2.
                for (int i = 0; i < zoneCount; i++) {
                    zone = safeValueOfInt(zoneDatas[i], 16);
                    offset = safeValueOfInt(offsetDatas[i], 16);
                    length = safeValueOfInt(lengthDatas[i], 16);
                    value = cardDatas[4].substring(0, length * 2);
                    // Dropping the consumed prefix lets the next zone start at its own place in
                    // the payload.
                    cardDatas[4] = cardDatas[4].substring(length * 2);
                    System.out.println("zone: " + zone + "  offset: " + offset + "  legth:  " + length + "  data  " + value);
                    stepInfoW =  writeCardAll(value,zone,offset,length);
                    // A failed zone ends the loop, and the zones written before it stay written.
                    if(!stepInfoW.isSuccess()){
                        stepInfoW.setMessage("写卡失败");
                        return stepInfoW;
                    }
                }

            } else {
                stepInfoW =  writeCardAll(writeCard.getCardData(),safeValueOfInt(writeCard.getCardZone()), writeCard.getOffset(), writeCard.getCardDataLen());
            }

        }
        return stepInfoW;
    }

    private StepInfo read(CardAccessConfig accessConfig) {
        return readCardAll(accessConfig.getZone(), accessConfig.getOffset(), accessConfig.getLength());
    }

    private StepInfo chkPwd(String securityPwd) {
        return cardReader.checkPassword(icCardTypeEnum, needReversal,0, false, securityPwd);
    }
    /**
     * This counter query runs before any password is sent, so a failing result ends the
     * CheckPassword step early.
     */
    private StepInfo chkPwdTime() {
        return cardReader.wrongTimeCounter(icCardTypeEnum, needReversal, 0, 0);
    }

    /**
     * Reads the password zone through the reader directly, where read goes through readCardAll.
     */
    private StepInfo readPwdData(CardAccessConfig accessConfig) {
        return cardReader.readCard(icCardTypeEnum, needReversal, accessConfig.getZone(), accessConfig.getOffset(), accessConfig.getLength());
    }

    @Override
    public void readCard(CardStepCallBack cardStepCallBack, ReadCardParam readCardParam) {
        this.cardStepCallBack = cardStepCallBack;
        this.readCardParams = readCardParam;
        this.isWriteProcess = false;

        // INIT must come before CheckPassword and ReadCard, because both depend on the password
        // and config that INIT stores.
        doSteps(new Step102[]{Step102.INIT,Step102.CheckPassword,Step102.ReadCard,Step102.GetReadCardInfo});
    }

    @Override
    public void writeCard(CardStepCallBack cardStepCallBack, WriteCardParam writeCardParam, ReadCardParam readCardParam) {
        this.cardStepCallBack = cardStepCallBack;
        this.writeCardParams = writeCardParam;
        this.readCardParams = readCardParam;
        this.isWriteProcess = true; // 是写流程

        // The write order has no GetReadCardInfo step, so ReadCard's cardData goes straight to
        // GetWriteCard, and SYN closes the flow.
        doSteps(new Step102[]{Step102.INIT,Step102.CheckPassword,Step102.ReadCard,Step102.GetWriteCard,Step102.WriteCard,Step102.SYN});
    }

    /**
     * Runs each step, tags the result with the step name, hands it to the callback and, in a write
     * flow, records it on the server. The first unsuccessful result ends the loop. The finally
     * block disconnects the reader on a normal end, an early return or an exception.
     */
    public void doSteps(Step102[] steps){
        StepInfo stepInfo = null;
        try{

            for (Step102 step:steps){
                switch (step){
                    case INIT:          //1. init
                        stepInfo = init();
                        break;
                    case CheckPassword:  //2. get pwd
                        stepInfo = chkPwdTime();
                        if (stepInfo.isSuccess()) {
                            stepInfo = cardReader.checkPower();// 检查读卡器是否上电
                            if (stepInfo.isSuccess()) {
                                stepInfo = chkPwd(password);
                            }
                        }
                        break;
                    case ReadCard:
                        // The read zone comes from the config that INIT loaded.
                        stepInfo = read(getZoneInfos(getIcConfig.getCardReadZone()));
                        cardData = stepInfo.getCardData();
                        break;
                    case GetReadCardInfo: // 读卡流程
                        stepInfo = CardNetworkUtils.getCardData(cardData,cardReader.getDevice().getName(),readCardParams);
                        if(!isWriteProcess){
                            stepInfo.setEndStep(true);
                        }
                        break;
                    case GetWriteCard:   // 写卡 getWriteCard
                        stepInfo = CardNetworkUtils.getWriteDataFromServer(cardData,cardReader.getDevice().getName(),writeCardParams);
                        writeCardInfo = (WriteCardInfo) stepInfo.getInfo();
                        break;
                    case WriteCard:      // 写卡 写卡
                        // 已写过的卡跳过本步骤
                        if (writeCardInfo.isWrited()) {
                            // continue skips the callback, the record and the failure check, so an
                            // already written card goes on to SYN without any WriteCard report.
                            continue;
                        }
                        stepInfo = cardReader.checkPower();
                        if (stepInfo.isSuccess()) {
                            stepInfo = writeCard(writeCardInfo);
                            if (stepInfo.isSuccess()) {
                                // The password change runs only after the data write succeeds, and
                                // a failed change fails the step.
                                stepInfo = modifyPassword(writeCardInfo, stepInfo);
                            }
                        }
                        break;
                    case SYN:
                        // 同步写卡数据到平台
                        stepInfo = CardNetworkUtils.syncWriteResult(icCardTypeEnum, writeCardParams.getTransactionBatchNum());
                        // SYN ends the write flow whether or not the sync succeeded.
                        stepInfo.setEndStep(true);
                        break;
                }
                stepInfo.setStep(step.toString());
                cardStepCallBack.stepComplete(stepInfo);

                // The first argument tells the record whether this step is the data write.
                if(isWriteProcess)  CardNetworkUtils.icWriteCardRecord(step == Step102.WriteCard, icCardTypeEnum.getName(), get102StepStr(step), stepInfo.isSuccess(), stepInfo.getMessage(), writeCardParams.getTransactionBatchNum());

                if(!stepInfo.isSuccess()){
                    return;
                }
            }
        }finally{
            cardReader.disconnect();
        }
    }
    /**
     * getCardPass is expected as "old|new"; the new password is written only when exactly two
     * parts exist and they differ. It returns the result of that change, else the given one.
     */
    private StepInfo modifyPassword(WriteCardInfo resultInfo, StepInfo stepInfo) {
        String newPwds = resultInfo.getCardPass();
        if (newPwds != null) {
            String[] pwds = newPwds.split("\\|");
            if (pwds.length == 2) {
                if (!pwds[0].equals(pwds[1])) { // old pwd
                    // Power is checked again before the change, and a failure here is returned in
                    // place of the write result.
                    stepInfo = cardReader.checkPower();
                    if (stepInfo.isSuccess()) {
                        stepInfo = cardReader.modifyPassword(icCardTypeEnum, needReversal,0, false, pwds[1]);
                    }
                }
            }
        }
        return stepInfo;
    }

    /**
     * Chains a power check, reader init, config fetch, password-zone read and password fetch. Each
     * call runs only if the previous one succeeded, and the first failure is returned.
     */
    private StepInfo init() {
        StepInfo stepInfo = cardReader.checkPower();// 检查读卡器是否上电
        if (stepInfo.isSuccess()) {
            stepInfo = cardReader.init(icCardTypeEnum, needReversal);
            if (stepInfo.isSuccess()) {
                stepInfo = CardNetworkUtils.getIcConfigFromServer(readCardParams);
                if (stepInfo.isSuccess()) {
                    getIcConfig = (GetIcConfig) stepInfo.getInfo();
                    //2. get pwd
                    CardAccessConfig pwdAccess = getZoneInfos(getIcConfig.getPwdGetZone());
                    // 以下 channelCode 走相反
                    String channelCode = getIcConfig.getIcCode();
                    // The flag is set for the four listed channel codes before the password-zone
                    // read, so that read and every later reader call in this flow use it.
                    needReversal = "FuYangQC102".equals(channelCode)
                            || "GXBDSCCard".equals(channelCode)
                            || "LanTianQinChuanCard".equals(channelCode)
                            || "QianFengKuErLeCard".equals(channelCode);

                    stepInfo = readPwdData(pwdAccess);
                    if (stepInfo.isSuccess()) {
                        stepInfo = CardNetworkUtils.getPasswordFromServer(stepInfo.getCardData(), readCardParams);
                        // password is taken from the server reply even when that reply failed; in
                        // that case doSteps stops at INIT.
                        password = stepInfo.getPassword();
                    }
                }
            }
        }
        return stepInfo;
    }
}
