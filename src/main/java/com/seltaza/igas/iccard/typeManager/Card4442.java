/*
 * Runs read and write operations on a 4442 card as a fixed sequence of steps through the shared
 * reader. readCard and writeCard store the callback and parameters in fields, then hand a step
 * list to doSteps. doSteps runs the steps in order, reports each executed step to the callback,
 * and stops at the first failure. Data flows from the raw card dump in cardData to the server call
 * that returns the write payload, and from that payload into the password check and the chunked
 * write. The finally block disconnects the reader however the sequence ends.
 */
package com.seltaza.igas.iccard.typeManager;

import android.text.TextUtils;

import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.Enums.Step4442;
import com.seltaza.igas.iccard.Network.CardNetUtils.CardNetworkUtils;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;

public class Card4442 extends CardHelper {


    //卡数据
    private String cardData;
    //卡写入数据
    private WriteCardInfo writeCardMess4442;
    //是否是写卡过程
    private boolean isWriteProcess;
    private ReadCardParam readCardParams;
    private WriteCardParam writeCardParams;
    private CardStepCallBack cardStepCallBack;


    public Card4442(CardReaderImpl cardReader) {
        super(cardReader);
        setIcCardTypeEnum(ICCardTypeEnum.C4442);
    }

    @Override
    public void readCard(CardStepCallBack callBack, ReadCardParam rcp) {
        this.cardStepCallBack = callBack;
        this.readCardParams = rcp;
        this.isWriteProcess = false;
        // The read ends after GetReadCardInfo, which marks itself as the end step because
        // isWriteProcess is false here.
        doSteps(new Step4442[]{Step4442.INIT, Step4442.ReadCard, Step4442.GetReadCardInfo});
    }

    private void doSteps(Step4442[] steps) {
        try {
            for (Step4442 step : steps) {
                StepInfo stepInfo = null;
                switch (step) {
                    case INIT:
                        stepInfo = init();
                        break;
                    case ReadCard:
                        // Reads zone 2 from offset 0 for 256 bytes. With the 32-byte read chunk
                        // for this chip type, this is eight reader calls, and the joined hex is
                        // kept for the server step.
                        stepInfo = readCardAll(2, 0, 256);
                        this.cardData = stepInfo.getCardData();
                        break;
                    case GetReadCardInfo:
                        stepInfo = CardNetworkUtils.getCardData(this.cardData, cardReader.getDevice().getName(), readCardParams);
                        if (!isWriteProcess) {
                            stepInfo.setEndStep(true);
                        }
                        break;
                    case GetWriteCard:
                        stepInfo = CardNetworkUtils.getWriteDataFromServer(this.cardData, cardReader.getDevice().getName(), writeCardParams);
                        writeCardMess4442 = (WriteCardInfo) stepInfo.getInfo();
                        break;
                    case CheckPassword:
                        if (writeCardMess4442.isWrited()) {
                            // A skipped step uses continue, so it sends no callback and no write
                            // record. When the card is already written, the loop goes straight on
                            // to SYN.
                            continue;
                        }
                        // The password check runs only after power is confirmed and the
                        // wrong-count check passes. Whichever call fails first becomes this step's
                        // result.
                        stepInfo = cardReader.checkPower();
                        if (stepInfo.isSuccess()){
                            stepInfo = cardReader.wrongTimeCounter(icCardTypeEnum,needReversal,2,0);
                            if (stepInfo.isSuccess()){
                                stepInfo = chkPwd(writeCardMess4442);
                            }
                        }
                        break;
                    case WriteCard:
                        if (writeCardMess4442.isWrited()) {
                            continue;
                        }
                        stepInfo = write(writeCardMess4442);
                        break;
                    case SYN:
                        stepInfo = CardNetworkUtils.syncWriteResult(icCardTypeEnum, writeCardParams.getTransactionBatchNum());
                        stepInfo.setEndStep(true);
                        break;
                }
                stepInfo.setStep(step.toString());
                // The callback gets every executed step, including a failed one, before the loop
                // decides whether to stop.
                cardStepCallBack.stepComplete(stepInfo);

                if (isWriteProcess) {
                    // Only write runs are recorded to the server, and the first argument is true
                    // only for the WriteCard step.
                    CardNetworkUtils.icWriteCardRecord(Step4442.WriteCard == step, icCardTypeEnum.getName(), get4442StepStr(step), stepInfo.isSuccess(), stepInfo.getMessage(), writeCardParams.getTransactionBatchNum());
                }
                if (!stepInfo.isSuccess()) {
                    //不成功则停止
                    return;
                }
            }
        } finally {
            cardReader.disconnect();
        }
    }


    /**
     * 初始化, 检查上电后初始化卡
     */
    private StepInfo init() {
        StepInfo stepInfo = cardReader.checkPower();
        if (!stepInfo.isSuccess()) return stepInfo;
        stepInfo = cardReader.init(icCardTypeEnum, needReversal);
        return stepInfo;
    }


    /**
     * 写卡
     *
     * @param callBack         步骤回调
     * @param writeCardParams  写卡参数
     * @param rcp              读卡参数
     */
    public void writeCard(CardStepCallBack callBack, WriteCardParam writeCardParams, ReadCardParam rcp) {
        this.cardStepCallBack = callBack;
        this.writeCardParams = writeCardParams;
        // readCard clears this flag again, so a later read on the same object ends at
        // GetReadCardInfo.
        this.isWriteProcess = true;
        // Unlike readCard, this sequence leaves out GetReadCardInfo and asks the server for write
        // data right after reading the card. The rcp argument is not stored.
        doSteps(new Step4442[]{Step4442.INIT, Step4442.ReadCard, Step4442.GetWriteCard, Step4442.CheckPassword, Step4442.WriteCard, Step4442.SYN});
    }



    /**
     * 校验密码, 含两个密码时先校验第二个, 失败再校验第一个
     */
    private StepInfo chkPwd(WriteCardInfo writeCardInfo) {
        StepInfo stepInfo = new StepInfo();
        String cardPass = writeCardInfo.getCardPass();
        if (TextUtils.isEmpty(cardPass)) {
            stepInfo.setMessage("卡密码为空");
            return stepInfo;
        }
        // Two passwords come as "first|second". A split that does not give exactly two parts is
        // rejected, as with "a|b|c", or "a|" where split drops the trailing empty part.
        if (cardPass.indexOf("|") > -1) {
            String[] strings = cardPass.split("\\|");
            if (strings == null || strings.length != 2) {
                stepInfo.setMessage("密码数据有误");
                return stepInfo;
            }
            // Zone 0 is checked with the second password first. The first password is tried only
            // if that fails, and the last attempt's result is returned.
            stepInfo = cardReader.checkPassword(icCardTypeEnum, needReversal,0, false, strings[1]);
            if (!stepInfo.isSuccess()) {
                stepInfo = cardReader.checkPassword(icCardTypeEnum, needReversal,0, false, strings[0]);
            }
        } else {
            stepInfo = cardReader.checkPassword(icCardTypeEnum, needReversal,0, false, cardPass);
        }
        return stepInfo;
    }


    /**
     * 将数据写入卡内部
     */
    private StepInfo write(WriteCardInfo mess) {
        // The zone text is parsed leniently, so a malformed zone becomes 0. The length is in bytes
        // and the data is hex, two characters per byte.
        return writeCardAll(mess.getCardData(), safeValueOfInt(mess.getCardZone()), mess.getOffset(), mess.getCardDataLen());
    }

}
