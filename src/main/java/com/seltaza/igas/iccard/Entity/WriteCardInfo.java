/*
 * Describes one card write and its outcome: password, zone, data, data length and starting offset,
 * plus a success flag, a message and a written flag.
 */
package com.seltaza.igas.iccard.Entity;

public class WriteCardInfo {
    private String cardPass;
    private String cardZone;
    // 22个16进制和对应ASCii码
    private String cardData;
    // 卡数据长度
    private String cardDataLen;
    // 卡从第offset个字节开始的数据
    private int offset;
    // 是否成功
    private boolean success;
    private String message;

    /**
     * writed is a flag separate from success and is not changed by setSuccess.
     */
    private boolean writed;

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    /**
     * offset stays 0 if it is never set.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCardData() {
        return cardData;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * getSuccess and isSuccess return the same field, so either one can be used.
     */
    public boolean getSuccess() {
        return success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isWrited() {
        return writed;
    }

    public void setWrited(boolean writed) {
        this.writed = writed;
    }

    public void setCardPass(String cardPass) {
        this.cardPass = cardPass;
    }

    public void setCardZone(String cardZone) {
        this.cardZone = cardZone;
    }

    public void setCardDataLen(String cardDataLen) {
        this.cardDataLen = cardDataLen;
    }

    public String getCardPass() {
        return cardPass;
    }

    public String getCardZone() {
        return cardZone;
    }

    /**
     * Parses the stored length string on every call; for example "22" gives 22, while a null or
     * non-integer string throws NumberFormatException.
     */
    public int getCardDataLen() {
        return Integer.parseInt(cardDataLen);
    }
}
