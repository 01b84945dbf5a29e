/*
 * Drives a C1608 card through an ordered list of steps. Zone 7 is unlocked and read, its data goes
 * to the server to obtain the zone 2 password, and zone 2 is then unlocked and read. A read run
 * ends by having the server parse zone 2. A write run instead fetches write data for zone 2,
 * unlocks it for writing, writes and syncs. Values pass between steps through fields, every result
 * goes to the callback, write runs log each step, and the first failure stops the run and
 * disconnects the reader.
 */
package com.seltaza.igas.iccard.typeManager;

import com.seltaza.igas.iccard.Entity.GetIcConfig;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.Enums.Step1608;
import com.seltaza.igas.iccard.Network.CardNetUtils.CardNetworkUtils;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;

public class Card1608 extends CardHelper {
    private CardHelper.CardStepCallBack cardStepCallBack;
    private boolean isWriteProcess;
    private ReadCardParam readCardParams;
    WriteCardParam writeCardParams;
    /**
     * Used as the zone 7 password unless GetIcConfig succeeds and replaces it with the server's
     * value.
     */
    private String zone7Pwd = "b97a5f";
    /**
     * Holds both zone 2 passwords as returned by the server; ChkZone2ReadPwd and
     * checkZone2WritePwd each take their own part of it.
     */
    private String zone2WRPwd;
    private String zone7Data;
    private String zone2Data;
    private WriteCardInfo writeCardMessResult;
    /**
     * Number of bytes read from offset 0 in zone 7 and in zone 2.
     */
    private static final int DATA_LENGTH = 256;

    public Card1608(CardReaderImpl cardReader) {
        super(cardReader);
        setIcCardTypeEnum(ICCardTypeEnum.C1608);
    }

    @Override
    public void readCard(CardHelper.CardStepCallBack cardStepCallBack, ReadCardParam readCardParams) {
        this.cardStepCallBack = cardStepCallBack;
        this.readCardParams = readCardParams;
        isWriteProcess = false;
        doSteps(new Step1608[]{Step1608.CardPowerOn, Step1608.GetIcConfig, Step1608.Zone7ReadWrongTimeChk,
                Step1608.ChkZone7ReadPwd, Step1608.ReadZone7Data, Step1608.Zone2ReadWrongTimeChk,
                Step1608.ParseZone2RWPwd, Step1608.ChkZone2ReadPwd, Step1608.ReadZone2Data, Step1608.ParseReadCardData});
    }

    /**
     * Order matters. zone7Data must be filled before ParseZone2RWPwd, zone2WRPwd before either
     * zone 2 password check, and zone2Data before ParseReadCardData or ParseZone2WriteData. Both
     * step arrays keep that order.
     */
    public void doSteps(Step1608[] steps) {
        try {
            for (Step1608 step : steps) {
                StepInfo stepInfo;
                switch (step) {
                    case CardPowerOn:
                        stepInfo = cardReader.checkPower();
                        if (stepInfo.isSuccess()) {
                            stepInfo = cardReader.init(icCardTypeEnum, needReversal);
                        }
                        break;
                    case GetIcConfig:
                        stepInfo = CardNetworkUtils.getIcConfigFromServer(readCardParams);
                        if (stepInfo.isSuccess()) zone7Pwd = ((GetIcConfig) stepInfo.getInfo()).getSevenZonePwd();
                        break;
                    case Zone7ReadWrongTimeChk:
                        stepInfo = wrongTimeCheck(7, 1);
                        break;
                    case ChkZone7ReadPwd:
                        stepInfo = ChkZone7ReadPwd(zone7Pwd);
                        break;
                    case ReadZone7Data:
                        stepInfo = ReadZone7Data();
                        zone7Data = stepInfo.getCardData();
                        break;
                    case ParseZone2RWPwd:
                        stepInfo = CardNetworkUtils.getPasswordFromServer(zone7Data, readCardParams);
                        // Stored before the success check; if the step failed, the loop returns
                        // right after it, so the value is never used.
                        zone2WRPwd = stepInfo.getPassword();
                        break;
                    case Zone2ReadWrongTimeChk:
                        // Flag 1 is used for the counters checked before read passwords, and 0 for
                        // the one checked before the zone 2 write password.
                        stepInfo = wrongTimeCheck(2, 1);
                        break;
                    case ChkZone2ReadPwd:
                        stepInfo = ChkZone2ReadPwd(zone2WRPwd);
                        break;
                    case ReadZone2Data:
                        stepInfo = readZone2Data();
                        zone2Data = stepInfo.getCardData();
                        break;
                    case ParseReadCardData:
                        stepInfo = CardNetworkUtils.getCardData(zone2Data, cardReader.getDevice().getName(), readCardParams);
                        if (!isWriteProcess) {
                            stepInfo.setEndStep(true);
                        }
                        break;
                    case ParseZone2WriteData:
                        stepInfo = CardNetworkUtils.getWriteDataFromServer(zone2Data, cardReader.getDevice().getName(), writeCardParams);
                        writeCardMessResult = (WriteCardInfo) stepInfo.getInfo();
                        break;
                    case Zone2WriteWrongTimeChk:
                        // An already-written result skips this step and the next two through
                        // continue, with no callback or record for them, and the run moves on to
                        // SYN.
                        if (writeCardMessResult.isWrited()) {
                            continue;
                        }
                        stepInfo = wrongTimeCheck(2, 0);
                        break;
                    case CheckZone2WritePwd:
                        if (writeCardMessResult.isWrited()) {
                            continue;
                        }
                        stepInfo = checkZone2WritePwd(zone2WRPwd);
                        break;
                    case WriteZone2Data:
                        if (writeCardMessResult.isWrited()) {
                            continue;
                        }
                        // Power is rechecked immediately before writing zone 2.
                        stepInfo = cardReader.checkPower();
                        if (stepInfo.isSuccess()) {
                            stepInfo = writeZone2Data(writeCardMessResult);
                        }
                        break;
                    case SYN:
                        stepInfo = CardNetworkUtils.syncWriteResult(ICCardTypeEnum.C1608, writeCardParams.getTransactionBatchNum());
                        stepInfo.setEndStep(true);
                        break;
                    default:
                        stepInfo = new StepInfo();
                        break;
                }

                stepInfo.setStep(step.toString());
                cardStepCallBack.stepComplete(stepInfo);
                if (isWriteProcess) {
                    // get1608StepStr receives the step's success flag as well as the step itself.
                    CardNetworkUtils.icWriteCardRecord(step == Step1608.WriteZone2Data, icCardTypeEnum.getName(), get1608StepStr(step, stepInfo.isSuccess()), stepInfo.isSuccess(), stepInfo.getMessage(), writeCardParams.getTransactionBatchNum());
                }
                if (!stepInfo.isSuccess()) {
                    return;
                }
            }
        } finally {
            cardReader.disconnect();
        }
    }


    @Override
    public void writeCard(CardStepCallBack cardStepCallBack, WriteCardParam writeCardParams, ReadCardParam readCardParams) {
        this.writeCardParams = writeCardParams;
        this.readCardParams = readCardParams;
        this.cardStepCallBack = cardStepCallBack;
        isWriteProcess = true;
        // The write order fetches the zone 2 password before the zone 2 read counter check, the
        // reverse of readCard; both still come before the read password check.
        doSteps(new Step1608[]{Step1608.CardPowerOn, Step1608.GetIcConfig, Step1608.Zone7ReadWrongTimeChk,
                Step1608.ChkZone7ReadPwd, Step1608.ReadZone7Data, Step1608.ParseZone2RWPwd, Step1608.Zone2ReadWrongTimeChk,
                Step1608.ChkZone2ReadPwd, Step1608.ReadZone2Data, Step1608.ParseZone2WriteData, Step1608.Zone2WriteWrongTimeChk,
                Step1608.CheckZone2WritePwd, Step1608.WriteZone2Data, Step1608.SYN});
    }

    private StepInfo writeZone2Data(WriteCardInfo writeCardMessResult) {
        // Single-block write: the zone is parsed from its string form, while the offset and length
        // are passed through as given.
        return writeCardAll(writeCardMessResult.getCardData(), safeValueOfInt(writeCardMessResult.getCardZone()), writeCardMessResult.getOffset(), writeCardMessResult.getCardDataLen());
    }

    // the zone 2 password holds the read password in its first 6 chars, the write password after them
    private StepInfo checkZone2WritePwd(String zone2WRPwd) {
        // substring(6) needs a password of at least six characters. A null or shorter value
        // throws, and doSteps still disconnects in its finally block.
        return checkPwd(2, true, zone2WRPwd.substring(6), Step1608.CheckZone2WritePwd);
    }


    private StepInfo readZone2Data() {
        return readCardAll(2, 0, DATA_LENGTH);
    }


    private StepInfo ChkZone2ReadPwd(String zone2WRPwd) {
        // The first six characters form the read password; the same length requirement applies as
        // for the write password.
        return checkPwd(2, false, zone2WRPwd.substring(0, 6), Step1608.ChkZone2ReadPwd);
    }


    private StepInfo ReadZone7Data() {
        return readCardAll(7, 0, DATA_LENGTH);
    }

    private StepInfo ChkZone7ReadPwd(String zone7PWD) {
        return checkPwd(7, false, zone7PWD, Step1608.ChkZone7ReadPwd);
    }




    private StepInfo checkPwd(int zone, boolean writePwd, String pwd, Step1608 command) {
        // writePwd chooses the write password over the read password, and the inherited
        // needReversal is passed along.
        return cardReader.checkPassword(icCardTypeEnum, needReversal, zone, writePwd, pwd);
    }


    private StepInfo wrongTimeCheck(int zone, int flag) {
        // Always counts against type C1608 rather than icCardTypeEnum.
        return cardReader.wrongTimeCounter(ICCardTypeEnum.C1608, needReversal, zone, flag);
    }
}
