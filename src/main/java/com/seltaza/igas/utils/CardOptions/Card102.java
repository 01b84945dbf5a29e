/*
 * Drives a C102 card through an ordered list of steps whose zones come from server configuration
 * rather than fixed numbers. Initialisation powers and initialises the reader, fetches the card
 * config, reads the password zone the config names, and asks the server for the password. Later
 * steps verify that password, read the configured data zone, and then either have the server parse
 * the data, or fetch write data, write it, optionally change the password and sync. Steps share
 * the config, password, card data and write instructions through fields, so INIT has to run first.
 * Each result goes to the callback, write runs log each step, and the first failure stops the run
 * and disconnects the reader.
 */
package com.seltaza.igas.utils.CardOptions;

import com.seltaza.igas.utils.CardOptions.Entity.CardAccessConfig;
import com.seltaza.igas.utils.CardOptions.Entity.GetIcConfig;
import com.seltaza.igas.utils.CardOptions.Entity.ReadCardParam;
import com.seltaza.igas.utils.CardOptions.Entity.StepInfo;
import com.seltaza.igas.utils.CardOptions.Entity.WriteCardInfo;
import com.seltaza.igas.utils.CardOptions.Entity.WriteCardParam;
import com.seltaza.igas.utils.CardOptions.Enums.ICCardTypeEnum;
import com.seltaza.igas.utils.CardOptions.Enums.Step102;
import com.seltaza.igas.utils.CardOptions.Network.CardNetUtils.CardNetworkUtils;
import com.seltaza.igas.utils.CardOptions.cardReader.CardReaderImpl;

public class Card102 extends CardHelper {
    private static final String TAG = "MingHua102Card";
    private String cardData;
    private CardStepCallBack cardStepCallBack;
    private boolean isWriteProcess;
    private ReadCardParam readCardParams;
    private WriteCardParam writeCardParams;
    private GetIcConfig getIcConfig;
    /**
     * Set in init from the server's reply and checked against zone 0 by the CheckPassword step.
     */
    private String password;
    private WriteCardInfo writeCardMess4442;

    public Card102(CardReaderImpl cardReader) {
        super(cardReader);
        setIcCardTypeEnum(ICCardTypeEnum.C102);
    }

    /**
     * Each stage runs only if the one before it succeeded, and the result of the last stage
     * attempted is returned.
     */
    private StepInfo init() {
        StepInfo stepInfo = cardReader.checkPower();
        if (stepInfo.isSuccess()) {
            stepInfo = cardReader.init(icCardTypeEnum, needReversal);
            if (stepInfo.isSuccess()) {
                stepInfo = CardNetworkUtils.getIcConfigFromServer(readCardParams);
                if (stepInfo.isSuccess()) {
                    getIcConfig = (GetIcConfig) stepInfo.getInfo();
                    // The zone, offset and length for the password read come from the config's
                    // password-zone value, resolved through getZoneInfos.
                    CardAccessConfig vConfig = getZoneInfos(getIcConfig.getPwdGetZone());
                    // needReversal changes only after cardReader.init has already run with its
                    // previous value. The new value applies to the password read and to every
                    // later reader call. It becomes true only when the IC code equals one of the
                    // four codes listed here.
                    needReversal = "FuYangQC102".equals(getIcConfig.getIcCode()) || "GXBDSCCard".equals(getIcConfig.getIcCode()) || "LanTianQinChuanCard".equals(getIcConfig.getIcCode()) || "QianFengKuErLeCard".equals(getIcConfig.getIcCode());
                    stepInfo = readPwdData(vConfig);
                    if (stepInfo.isSuccess()) {
                        // The raw password-zone data is sent to the server, and the returned
                        // password is stored even if this call failed, since the run then stops
                        // anyway.
                        stepInfo = CardNetworkUtils.getPasswordFromServer(stepInfo.getCardData(), readCardParams);
                        password = stepInfo.getPassword();
                    }
                }
            }

        }
        return stepInfo;
    }

    private StepInfo read(CardAccessConfig vConfig) {
        return readCardAll(vConfig.getZone(), vConfig.getOffset(), vConfig.getLength());
    }

    /**
     * Calls the reader directly with the current needReversal, whereas read goes through the
     * inherited readCardAll.
     */
    private StepInfo readPwdData(CardAccessConfig vConfig) {
        return cardReader.readCard(icCardTypeEnum, needReversal, vConfig.getZone(), vConfig.getOffset(), vConfig.getLength());
    }


    private StepInfo chkPwdTime() {
        // Wrong-attempt counter for zone 0 with flag 0, checked before the password is tried.
        return cardReader.wrongTimeCounter(icCardTypeEnum, needReversal, 0, 0);
    }

    private StepInfo chkPwd(String password) {
        return cardReader.checkPassword(icCardTypeEnum, needReversal, 0, false, password);
    }

    /**
     * Accepts the same data formats as the multi-segment writer in Card153. Null or empty data
     * fails. Pipe-separated data becomes a count, comma lists of zones, offsets and lengths parsed
     * with 16, and a hex data field consumed from the front. Any other data is written as one
     * block.
     */
    private StepInfo writeCard(WriteCardInfo writeCard) {
        StepInfo stepInfo4443 = new StepInfo();
        String mess4443 = writeCard.getCardData();
        if (mess4443 == null || mess4443.length() == 0) {
            stepInfo4443.setSuccess(false);
            stepInfo4443.setMessage("写卡数据错误");
        } else {
            // multi-segment format: count|zones|offsets|lengths|data
            if (mess4443.indexOf("|") > -1) {
                String[] arry4443 = mess4443.split("\\|");
                if (arry4443.length < 5) {
                    stepInfo4443.setSuccess(false);
                    stepInfo4443.setMessage("写卡数据错误");
                    return stepInfo4443;
                }
                String[] zoneArry = arry4443[1].split(",");
                String[] posArry = arry4443[2].split(",");
                String[] lengthArry = arry4443[3].split(",");
                int recordCount = safeValueOfInt(arry4443[0]);
                // recordCount must be positive and must equal the number of entries in each of the
                // three lists.
                if (recordCount <= 0 || zoneArry == null || zoneArry.length != recordCount || posArry == null || posArry.length != recordCount || lengthArry == null || lengthArry.length != recordCount) {
                    stepInfo4443.setSuccess(false);
                    stepInfo4443.setMessage("写卡数据错误");
                    return stepInfo4443;
                }
                int cardZone = 0;
                int cardPos = 0;
                int cardLength = 0;
                String writeCardData = "";
                for (int i = 0; i < recordCount; i++) {
                    cardZone = safeValueOfInt(zoneArry[i], 16);
                    cardPos = safeValueOfInt(posArry[i], 16);
                    cardLength = safeValueOfInt(lengthArry[i], 16);
                    // Length counts bytes at two hex characters each. Example: "1|0|20|3|A1B2C3"
                    // passes 3 as the length, so A1B2C3 (six characters) is written to zone 0 at
                    // offset 0x20, which is 32.
                    if (cardLength < 0 || cardLength > arry4443[4].length() / 2) {
                        stepInfo4443.setSuccess(false);
                        stepInfo4443.setMessage("写卡数据错误");
                        break;
                    }
                    writeCardData = arry4443[4].substring(0, cardLength * 2);
                    arry4443[4] = arry4443[4].substring(cardLength * 2);
                    System.out.println("zone: " + cardZone + "  offset: " + cardPos + "  legth:  " + cardLength + "  data  " + writeCardData);
                    stepInfo4443 = writeCardAll(writeCardData, cardZone, cardPos, cardLength);
                    // The first failed write ends the loop with a failed result, so the WriteCard
                    // step never reaches modifyPassword; segments already written stay on the
                    // card.
                    if (!stepInfo4443.isSuccess()) {
                        stepInfo4443.setMessage("写卡失败");
                        break;
                    }
                }

            } else {
                stepInfo4443 = writeCardAll(writeCard.getCardData(), safeValueOfInt(writeCard.getCardZone()), writeCard.getOffset(), writeCard.getCardDataLen());
            }
        }
        return stepInfo4443;
    }


    /**
     * A password change is attempted only when getCardPass holds exactly "old|new" and the two
     * differ; its result is returned then, else the given result of the data write.
     */
    private StepInfo modifyPassword(WriteCardInfo writeCard, StepInfo stepInfo) {
        String newPwd = writeCard.getCardPass();
        if (newPwd != null) {
            String[] pwds = newPwd.split("\\|");
            // The change happens only when the value splits into exactly two parts: "a|b" changes
            // the password to b, while "a|a" or a value with no pipe leaves the data-write result
            // untouched.
            if (pwds.length == 2) {
                String oldPwd = pwds[0];
                newPwd = pwds[1];
                if (!oldPwd.equals(newPwd)) {
                    stepInfo = cardReader.checkPower();
                    if (stepInfo.isSuccess()) {
                        // Power is checked again before the change. Only the new password is
                        // passed for zone 0; the old value serves solely for the comparison above.
                        stepInfo = cardReader.modifyPassword(icCardTypeEnum, needReversal, 0, false, newPwd);
                    }
                }
            }
        }
        return stepInfo;
    }

    @Override
    public void readCard(CardStepCallBack cardStepCallBack, ReadCardParam readCardParams) {
        this.cardStepCallBack = cardStepCallBack;
        this.readCardParams = readCardParams;
        isWriteProcess = false;
        // A read run: initialise and fetch the password, verify it, read the configured zone, and
        // have the server parse the data.
        doSteps(new Step102[]{Step102.INIT, Step102.CheckPassword, Step102.ReadCard, Step102.GetReadCardInfo});
    }

    @Override
    public void writeCard(CardStepCallBack cardStepCallBack, WriteCardParam writeCardParams, ReadCardParam readCardParams) {
        this.cardStepCallBack = cardStepCallBack;
        this.writeCardParams = writeCardParams;
        this.readCardParams = readCardParams;
        isWriteProcess = true;
        // GetReadCardInfo is not part of a write run, so cardData goes from ReadCard straight to
        // GetWriteCard.
        doSteps(new Step102[]{Step102.INIT, Step102.CheckPassword, Step102.ReadCard, Step102.GetWriteCard, Step102.WriteCard, Step102.SYN});
    }

    /**
     * Each result is tagged with the step name, passed to the callback and, in write runs, logged.
     * A failure returns at once, and the finally block disconnects the reader in every case.
     */
    public void doSteps(Step102[] steps) {
        try {
            for (Step102 step : steps) {
                StepInfo stepResult = null;
                switch (step) {
                    case INIT:
                        stepResult = init();
                        break;
                    case CheckPassword:
                        stepResult = chkPwdTime();
                        if (stepResult.isSuccess()) {
                            // Power is confirmed between the counter check and the password check;
                            // a failure at either point becomes the step result.
                            stepResult = cardReader.checkPower();
                            if (stepResult.isSuccess()) {
                                stepResult = chkPwd(password);
                            }
                        }
                        break;
                    case ReadCard:
                        // The data zone comes from the config stored by INIT. cardData is stored
                        // before the success check, and a failed read ends the run.
                        CardAccessConfig readConfig = getZoneInfos(getIcConfig.getCardReadZone());
                        stepResult = read(readConfig);
                        cardData = stepResult.getCardData();
                        break;
                    case GetReadCardInfo:
                        stepResult = CardNetworkUtils.getCardData(cardData, cardReader.getDevice().getName(), readCardParams);
                        if (!isWriteProcess) {
                            stepResult.setEndStep(true);
                        }
                        break;
                    case GetWriteCard:
                        stepResult = CardNetworkUtils.getWriteDataFromServer(cardData, cardReader.getDevice().getName(), writeCardParams);
                        writeCardMess4442 = (WriteCardInfo) stepResult.getInfo();
                        break;
                    case WriteCard:
                        // An already-written result skips the write and password change through
                        // continue, with no callback or record for this step.
                        if (writeCardMess4442.isWrited()) {
                            continue;
                        }
                        stepResult = cardReader.checkPower();
                        if (stepResult.isSuccess()) {
                            stepResult = writeCard(writeCardMess4442);
                            if (stepResult.isSuccess()) {
                                // The password is changed only after every data segment has been
                                // written; a failed change fails the step.
                                stepResult = modifyPassword(writeCardMess4442, stepResult);
                            }

                        }
                        break;
                    case SYN:
                        stepResult = CardNetworkUtils.syncWriteResult(icCardTypeEnum, writeCardParams.getTransactionBatchNum());
                        // SYN always marks the end of a write run, whatever the sync returned.
                        stepResult.setEndStep(true);
                        break;
                }
                stepResult.setStep(step.toString());
                cardStepCallBack.stepComplete(stepResult);
                if (isWriteProcess) {
                    // The first flag marks the record as belonging to the actual card write step.
                    CardNetworkUtils.icWriteCardRecord(step == Step102.WriteCard, icCardTypeEnum.getName(), get102StepStr(step), stepResult.isSuccess(), stepResult.getMessage(), writeCardParams.getTransactionBatchNum());
                }
                if (!stepResult.isSuccess()) {
                    return;
                }
            }
        } finally {
            // This runs after a normal finish, after an early return, and when an exception
            // escapes a step.
            cardReader.disconnect();
        }

    }
}
