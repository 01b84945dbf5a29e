/*
 * Reads and writes the three files of a CPU-type card by selecting each file on the reader and
 * moving hex data. Server calls parse the read data, fetch the write data and sync the result.
 * readCard and writeCard store the callback and parameters, set the write flag, and pass an
 * ordered StepCpu list to doSteps, which reports every step, stops at the first failure and
 * disconnects the reader at the end. A tag in file 3 marks a gold card, and that tag changes how
 * many bytes are read and which files are written.
 */
package com.seltaza.igas.iccard.typeManager;

import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.Enums.StepCpu;
import com.seltaza.igas.iccard.HexStrUtils;
import com.seltaza.igas.iccard.Logger;
import com.seltaza.igas.iccard.Network.CardNetUtils.CardNetworkUtils;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;

public class CpuCard extends CardHelper {
    private CardStepCallBack cardStepCallBack;

    /**
     * Hex text from CardStepRead joined as 'file1|file2|file3'; it is the input to the parsing and
     * write-data server calls.
     */
    private String cardData;

    private WriteCardInfo writeCardInfo;

    private boolean isWriteProcess;

    private ReadCardParam readCardParams;

    private WriteCardParam writeCardParams;

    private static final int DATA_LENGTH = 256;

    public CpuCard(CardReaderImpl cardImpl) {
        super(cardImpl);
        setIcCardTypeEnum(ICCardTypeEnum.Ccpu);
    }

    @Override
    public void readCard(CardStepCallBack cardStepCallBack, ReadCardParam readCardParam) {
        this.cardStepCallBack = cardStepCallBack;
        this.readCardParams = readCardParam;
        this.isWriteProcess = false;
        StepCpu[] steps = new StepCpu[]{StepCpu.CardStepCommonStart,StepCpu.CardStepRead,StepCpu.CardStepParseReadData};
        doSteps(steps);
    }

    /**
     * There is no password step here: CardStepCommonStart only checks power and initializes the
     * reader. Any step without its own case gets a new StepInfo from default.
     */
    public void doSteps(StepCpu[] steps) {
        StepInfo stepInfo = null;
        try {
            for (StepCpu step : steps) {
                switch (step) {
                    case CardStepCommonStart:
                        stepInfo = cardReader.checkPower();
                        if (stepInfo.isSuccess()) {
                            stepInfo = cardReader.init(icCardTypeEnum, needReversal);
                        }
                        break;
                    case CardStepRead:
                        stepInfo = readCpu3Files();
                        cardData = stepInfo.getCardData();
                        break;
                    case CardStepParseReadData:
                        // Bind-meter requests use a different server call, and either way this
                        // step ends the read flow.
                        if (readCardParams.isBindMeter()) {
                            stepInfo = CardNetworkUtils.getBindmeterInfo(cardData, readCardParams);
                        } else {
                            stepInfo = CardNetworkUtils.getCardData(cardData, cardReader.getDevice().getName(), readCardParams);
                        }
                        stepInfo.setEndStep(true);
                        break;
                    case CardStepGetWriteData:
                        stepInfo = CardNetworkUtils.getWriteDataFromServer(cardData, cardReader.getDevice().getName(), writeCardParams);
                        writeCardInfo = (WriteCardInfo) stepInfo.getInfo();
                        break;
                    case CardStepWrite:
                        // 已写过的卡跳过本步骤
                        if (writeCardInfo.isWrited()) {
                            // Skipping with continue keeps the stepInfo from CardStepGetWriteData
                            // and sends no callback or record for the write step.
                            continue;
                        }
                        stepInfo = writeCpu2Files(writeCardInfo);
                        break;
                    case SYN:
                        // 同步写卡数据到平台
                        stepInfo = CardNetworkUtils.syncWriteResult(ICCardTypeEnum.Ccpu, writeCardParams.getTransactionBatchNum());
                        stepInfo.setEndStep(true);
                        break;
                    default:
                        stepInfo = new StepInfo();
                }

                stepInfo.setStep(step.toString());
                cardStepCallBack.stepComplete(stepInfo);
                if(isWriteProcess){
                    // Records carry the labels from getCpuSteps, and only the write step is
                    // flagged as the data write.
                    CardNetworkUtils.icWriteCardRecord(StepCpu.CardStepWrite == step,icCardTypeEnum.getName(),getCpuSteps(step),stepInfo.isSuccess(),stepInfo.getMessage(),writeCardParams.getTransactionBatchNum());
                }
                if (!stepInfo.isSuccess()) {
                    return;
                }
            }
        } finally {
            cardReader.disconnect();
        }
    }

    /**
     * Maps a step to the label sent in write records. CardStepParseReadData falls through and
     * gives null, but that step appears only in the read flow, which sends no records.
     */
    private String getCpuSteps(StepCpu step) {
        String cpuStep = null;
        switch (step){
            case CardStepCommonStart:
                cpuStep = "INIT";
                break;
            case CardStepRead:
                cpuStep = "CPUReadCard";
                break;
            case CardStepGetWriteData:
                cpuStep = "CPUGetCpuWriteCard";
                break;
            case CardStepWrite:
                cpuStep = "CPUWriteGas";
                break;
            case SYN:
                cpuStep = "SYN";
                break;
        }
        return cpuStep;
    }

    /**
     * Expects the server data as 'file1|file2|file3' hex text, where each file's byte length is
     * half its character count. File 1 is always written first. A gold card then writes file3 into
     * file 3 and never writes file2; any other card writes file2 into file 2 and then file3 into
     * file 3.
     */
    private StepInfo writeCpu2Files(WriteCardInfo writeCard) {
        String[] files = writeCard.getCardData().split("\\|");
        String file1 = files[0];
        String file2 = files[1];
        String file3 = files[2];
        Logger.e("writefiles", "file1 " + file1);
        Logger.e("writefiles", "file2 " + file2);
        Logger.e("writefiles", "file3 " + file3);
        // 是否金卡气
        boolean isgoldcard = isGoldcard(file3);
        StepInfo write2Files = cardReader.checkPower();
        if (write2Files.isSuccess()) {
            //写file1
            write2Files = cardReader.selectFile(1);
            if (write2Files.isSuccess()) {
                // Failure here skips the remaining files.
                write2Files = writeCardAll(file1, 1, 0, file1.length() / 2);
                if (write2Files.isSuccess()) {
                    //金卡气写地址3   普通卡写地址2
                    int filezone = isgoldcard ? 3 : 2;
                    //金卡气写file2,file3的值写入到地址3    普通卡写file2
                    String fileData = isgoldcard ? file3 : file2;
                    write2Files = cardReader.selectFile(filezone);
                    if (write2Files.isSuccess()) {
                        write2Files = writeCardAll(fileData, filezone, 0, fileData.length() / 2);
                    }
                    //普通卡写file3
                    if (!isgoldcard && write2Files.isSuccess()) {
                        write2Files = cardReader.selectFile(3);
                        if (write2Files.isSuccess()) {
                            write2Files = writeCardAll(file3, 3, 0, file3.length() / 2);
                        }
                    }
                }
            }
        }
        return write2Files;
    }

    /**
     * Reads file 3 first because its tag sets the lengths of the other reads. A gold card reads
     * 144 bytes of file 1 and 308 bytes of file 2, and keeps only the first 32 hex characters (16
     * bytes) of file 3; any other card reads 255 bytes of each. On success the card data becomes
     * 'file1|file2|file3'. A null file3 returns the successful file-3 read with nothing joined.
     */
    private StepInfo readCpu3Files() {
        StepInfo stepInfo = cardReader.selectFile(3);
        if (stepInfo.isSuccess()) {
            stepInfo = readCardAll(3, 0, 255);
            if (stepInfo.isSuccess()) {
                String file3 = stepInfo.getCardData();
                if (file3 != null) {
                    //是否金卡气
                    boolean isgolecard = isGoldcard(file3);
                    if (isgolecard) {
                        file3 = file3.substring(0, 32);
                    }
                    String file1 = "";
                    String file2 = "";
                    //金卡气file1读取144字节   普通卡读取255字节
                    int zonelength = isgolecard ? 144 : 255;
                    stepInfo = cardReader.selectFile(1);
                    if (stepInfo.isSuccess()) {
                        stepInfo = readCardAll(1, 0, zonelength);
                        if (stepInfo.isSuccess()) {
                            file1 = stepInfo.getCardData();
                            //金卡气file2 308字节  普通卡255字节
                            int file2length = isgolecard ? 308 : 255;
                            stepInfo = cardReader.selectFile(2);
                            if (stepInfo.isSuccess()) {
                                stepInfo = readCardAll(2, 0, file2length);
                                if (stepInfo.isSuccess()) {
                                    file2 = stepInfo.getCardData();
                                    String data = file1 + "|" + file2 + "|" + file3;
                                    stepInfo.setCardData(data);
                                }
                            }
                        }
                    }
                }
            }
        }
        return stepInfo;
    }

    /**
     * Takes hex characters 16 to 31 (bytes 8 to 15), converts them to text and compares the result
     * with the eight-letter tag; file3 must therefore hold at least 32 characters.
     */
    private boolean isGoldcard(String file3) {
        String cardTypeTag = file3.substring(16, 32);
        String cardTag = "GoldCard";
        String iccardtag = HexStrUtils.hexStringToString(cardTypeTag);
        boolean isgoldCard = cardTag.equals(iccardtag);
        return isgoldCard;
    }

    @Override
    public void writeCard(CardStepCallBack cardStepCallBack, WriteCardParam writeCardParam, ReadCardParam readCardParams) {
        this.writeCardParams = writeCardParam;
        this.readCardParams = readCardParams;
        this.cardStepCallBack = cardStepCallBack;
        this.isWriteProcess = true;
        // The card is read before the write data is fetched, so the server receives the card's
        // current contents, and SYN closes the flow.
        StepCpu[] steps = new StepCpu[]{StepCpu.CardStepCommonStart,StepCpu.CardStepRead,StepCpu.CardStepGetWriteData,StepCpu.CardStepWrite,StepCpu.SYN};
        doSteps(steps);
    }
}
