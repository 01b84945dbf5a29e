/*
 * Drives a C153 card through a fixed list of steps. A read run unlocks and reads zones 0 and 2 and
 * has the server parse them. A write run reads the same way, then fetches write data from the
 * server, unlocks zone 0 for writing, writes and syncs the result. readCard and writeCard store
 * the callback and parameters in fields before calling doSteps, and later steps pick up values
 * that earlier steps left in fields, such as the zone 0 password, the combined zone data and the
 * server's write instructions. Each result goes to the callback, write runs also log every step,
 * and the first failure ends the run with the reader disconnected.
 */
package com.seltaza.igas.iccard.typeManager;

import com.seltaza.igas.iccard.Entity.GetIcConfig;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.Enums.Step153;
import com.seltaza.igas.iccard.Network.CardNetUtils.CardNetworkUtils;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;

/**
 * Per-run state lives in instance fields that readCard and writeCard overwrite, so each instance
 * runs one step sequence at a time.
 */
public class Card153 extends CardHelper {
    private CardStepCallBack cardStepCallBack;
    /**
     * Decides whether ParseReadCardData ends the run and whether each step is logged with
     * icWriteCardRecord.
     */
    private boolean isWriteProcess;
    private ReadCardParam readCardParams;
    WriteCardParam writeCardParams;
    private String zone0and2Data;
    private String zone0Pwd;
    private WriteCardInfo writeCardMessResult;

    public Card153(CardReaderImpl cardReader) {
        super(cardReader);
        setIcCardTypeEnum(ICCardTypeEnum.C153);
    }

    @Override
    public void readCard(CardStepCallBack cardStepCallBack, ReadCardParam readCardParams) {
        this.cardStepCallBack = cardStepCallBack;
        this.readCardParams = readCardParams;
        isWriteProcess = false;
        // The wrong-attempt counter is checked before the zone 0 read password is verified, and
        // both come before the data read that ParseReadCardData needs.
        doSteps(new Step153[]{Step153.CardPowerOn, Step153.GetIcConfig, Step153.Read0WrongTimeChk, Step153.ChkRead0Pwd, Step153.ReadZone0and2Data, Step153.ParseReadCardData});
    }

    /**
     * Steps run strictly in array order. Steps that use writeCardMessResult depend on GetWriteData
     * appearing earlier in the same array, and ParseReadCardData and GetWriteData depend on
     * ReadZone0and2Data having filled zone0and2Data.
     */
    public void doSteps(Step153[] steps) {
        try {
            for (Step153 step : steps) {
                StepInfo stepInfo = null;
                switch (step) {
                    case CardPowerOn:
                        stepInfo = cardReader.checkPower();
                        if (stepInfo.isSuccess()) {
                            // Initialisation is attempted only after a successful power check, so
                            // a failed power check is the result that gets reported.
                            stepInfo = cardReader.init(icCardTypeEnum, false);
                        }
                        break;
                    case GetIcConfig:
                        stepInfo = CardNetworkUtils.getIcConfigFromServer(readCardParams);
                        // The config password is stored only on success; on failure the loop
                        // returns after this step.
                        if (stepInfo.isSuccess()) zone0Pwd = ((GetIcConfig) stepInfo.getInfo()).getSevenZonePwd();
                        break;
                    case Read0WrongTimeChk:
                        stepInfo = checkZone0ReadPwdTime();
                        break;
                    case ChkRead0Pwd:
                        stepInfo = checkZone0ReadPwd(zone0Pwd);
                        break;
                    case ReadZone0and2Data:
                        stepInfo = ReadZone0and2Data();
                        // Stored before the success check, but a failed read returns immediately,
                        // so later steps only see data from a successful read.
                        zone0and2Data = stepInfo.getCardData();
                        break;
                    case ParseReadCardData:
                        stepInfo = CardNetworkUtils.getCardData(zone0and2Data, cardReader.getDevice().getName(), readCardParams);
                        // In a write run the sequence continues past this point, so endStep is
                        // left unset.
                        if (!isWriteProcess) {
                            stepInfo.setEndStep(true);
                        }
                        break;
                    case GetWriteData:
                        stepInfo = CardNetworkUtils.getWriteDataFromServer(zone0and2Data, cardReader.getDevice().getName(), writeCardParams);
                        writeCardMessResult = (WriteCardInfo) stepInfo.getInfo();
                        break;
                    case Write0WrongTimeChk:
                        // When the server reports the data as already written, this step and the
                        // next two are skipped with continue. That also bypasses the callback, the
                        // record call and the failure check for those steps, and the loop goes on
                        // to SYN.
                        if (writeCardMessResult.isWrited()) {
                            continue;
                        }
                        stepInfo = checkZone0WritePwdTime();
                        break;
                    case CheckWrite0Pwd:
                        if (writeCardMessResult.isWrited()) {
                            continue;
                        }
                        stepInfo = checkZone0WritePwd(writeCardMessResult.getCardPass());
                        break;
                    case WriteZone0Data:
                        if (writeCardMessResult.isWrited()) {
                            continue;
                        }
                        // Power is checked again right before writing; if that check fails, its
                        // result becomes the step result.
                        stepInfo = cardReader.checkPower();
                        if (stepInfo.isSuccess()) {
                            stepInfo = writeCard(writeCardMessResult);
                        }
                        break;
                    case SYN:
                        stepInfo = CardNetworkUtils.syncWriteResult(icCardTypeEnum, writeCardParams.getTransactionBatchNum());
                        // SYN always ends a write run, whether or not the sync succeeded.
                        stepInfo.setEndStep(true);
                        break;
                    default:
                        stepInfo = new StepInfo();
                        break;
                }
                stepInfo.setStep(step.toString());
                cardStepCallBack.stepComplete(stepInfo);
                if (isWriteProcess) {
                    // The first flag tells the record call whether this step is the actual card
                    // write.
                    CardNetworkUtils.icWriteCardRecord(step == Step153.WriteZone0Data, icCardTypeEnum.getName(), get153StepStr(step), stepInfo.isSuccess(), stepInfo.getMessage(), writeCardParams.getTransactionBatchNum());
                }
                if (!stepInfo.isSuccess()) {
                    return;
                }
            }
        } finally {
            // This runs after a normal finish, after an early return on a failed step, and when
            // any exception escapes a step.
            cardReader.disconnect();
        }
    }


    @Override
    public void writeCard(CardStepCallBack cardStepCallBack, WriteCardParam writeCardParams, ReadCardParam readCardParams) {
        this.writeCardParams = writeCardParams;
        this.readCardParams = readCardParams;
        this.cardStepCallBack = cardStepCallBack;
        isWriteProcess = true;
        // Uses the same read prefix as readCard, then server write data, the write counter and
        // password checks, the write itself, and SYN. ParseReadCardData is not part of this list.
        doSteps(new Step153[]{Step153.CardPowerOn,Step153.GetIcConfig, Step153.Read0WrongTimeChk, Step153.ChkRead0Pwd, Step153.ReadZone0and2Data, Step153.GetWriteData, Step153.Write0WrongTimeChk, Step153.CheckWrite0Pwd, Step153.WriteZone0Data, Step153.SYN
        });
    }

    /**
     * Reads 64 bytes of zone 0 and then 32 bytes of zone 2, both from offset 0, and joins the two
     * with zone 0 first. Zone 2 is read only if zone 0 succeeded, and whichever read fails first
     * is the result returned.
     */
    private StepInfo ReadZone0and2Data() {
        StepInfo stepInfo = readCardAll(0, 0, 64);
        if (stepInfo.isSuccess()) {
            String Zone0Data = stepInfo.getCardData();
            stepInfo = readCardAll(2, 0, 32);
            if (stepInfo.isSuccess()) {
                stepInfo.setCardData(Zone0Data + stepInfo.getCardData());
            }
        }
        return stepInfo;
    }


    private StepInfo checkZone0ReadPwdTime() {
        // Counter check for zone 0 with flag 1, used before the read password; the write-side
        // check passes 0.
        return cardReader.wrongTimeCounter(icCardTypeEnum,needReversal, 0, 1);
    }


    private StepInfo checkZone0WritePwdTime() {
        return cardReader.wrongTimeCounter(icCardTypeEnum,needReversal, 0, 0);
    }




    private StepInfo checkZone0ReadPwd(String zone0Pwd) {
        // Passes the inherited needReversal. The write-password check goes through checkPwd, which
        // always passes false for reversal.
        return cardReader.checkPassword(icCardTypeEnum, needReversal, 0, false, zone0Pwd);
    }

    private StepInfo checkZone0WritePwd(String zone0Pwd) {
        return checkPwd(0, true, zone0Pwd);
    }

    private StepInfo checkPwd(int zone, boolean isWrite, String pwd) {
        return cardReader.checkPassword(icCardTypeEnum, false, zone, isWrite, pwd);
    }


    /**
     * Null or empty data fails. Data containing a pipe is treated as several segments. Any other
     * data is written as one block using the zone, offset and length from writeCard.
     */
    private StepInfo writeCard(WriteCardInfo writeCard) {
        StepInfo stepInfo = new StepInfo();
        String data = writeCard.getCardData();
        if (data == null || data.length() == 0) {
            stepInfo.setSuccess(false);
            stepInfo.setMessage("写卡数据错误");
        } else {
            // multi-segment format: count|zones|offsets|lengths|data
            if (data.indexOf("|") > -1) {
                String[] cardDatas = data.split("\\|");
                if (cardDatas.length < 5) {
                    stepInfo.setSuccess(false);
                    stepInfo.setMessage("写卡数据错误");
                    return stepInfo;
                }
                String[] zoneArry = cardDatas[1].split(",");
                String[] posArry = cardDatas[2].split(",");
                String[] lengthArry = cardDatas[3].split(",");
                int recordCount = safeValueOfInt(cardDatas[0]);
                // recordCount must be positive, and each of the three comma lists must have
                // exactly recordCount entries; otherwise nothing is written.
                if (recordCount <= 0 || zoneArry == null || zoneArry.length != recordCount || posArry == null || posArry.length != recordCount || lengthArry == null || lengthArry.length != recordCount) {
                    stepInfo.setSuccess(false);
                    stepInfo.setMessage("写卡数据错误");
                    return stepInfo;
                }
                int cardZone = 0;
                int cardPos = 0;
                int cardLength = 0;
                String writeCardData = "";
                for (int i = 0; i < recordCount; i++) {
                    // Zone, offset and length are each passed to safeValueOfInt with 16, so for
                    // example a length of "0A" asks for 10 bytes, which is 20 hex characters of
                    // data.
                    cardZone = safeValueOfInt(zoneArry[i], 16);
                    cardPos = safeValueOfInt(posArry[i], 16);
                    cardLength = safeValueOfInt(lengthArry[i], 16);
                    // Length counts bytes at two hex characters each, so it cannot exceed half of
                    // the data that remains; a bad length stops the loop with an error result.
                    if (cardLength < 0 || cardLength > cardDatas[4].length() / 2) {
                        stepInfo.setSuccess(false);
                        stepInfo.setMessage("写卡数据错误");
                        break;
                    }
                    writeCardData = cardDatas[4].substring(0, cardLength * 2);
                    // Cutting off the consumed prefix makes the next record start where this one
                    // ended. Example: "2|0,2|10,00|4,2|AABBCCDDEEFF" writes AABBCCDD to zone 0 at
                    // offset 0x10, then EEFF to zone 2 at offset 0.
                    cardDatas[4] = cardDatas[4].substring(cardLength * 2);
                    System.out.println("zone: " + cardZone + "  offset: " + cardPos + "  legth:  " + cardLength + "  data  " + writeCardData);
                    stepInfo = writeCardAll(writeCardData, cardZone, cardPos, cardLength);
                    // The first failed write stops the loop; segments written before it stay on
                    // the card.
                    if (!stepInfo.isSuccess()) {
                        stepInfo.setMessage("写卡失败");
                        break;
                    }
                }

            } else {
                stepInfo = writeCardAll(writeCard.getCardData(), safeValueOfInt(writeCard.getCardZone()), writeCard.getOffset(), writeCard.getCardDataLen());
            }
        }
        return stepInfo;
    }
}
