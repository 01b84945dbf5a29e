/*
 * Carries the outcome of one card-reader step from the reader code to its caller. A single type
 * serves every step, so a caller reads only the fields its step fills and casts info to the type
 * it expects.
 */
package com.seltaza.igas.iccard.Entity;

/**
 * 读写卡每一步的结果：是否成功、提示信息、卡数据、服务端返回的数据、密码、步骤名和是否为最后一步
 */
public class StepInfo {
    /** 是否成功，默认 false */
    private boolean success;
    /**
     * Text to show the user, for example a failure reason such as a timeout.
     */
    private String message;
    /** 读到的卡数据（16进制） */
    private String cardData;
    /** GetIcConfig、WriteCardInfo 或 ReadCardMessResult */
    private Object info;
    /** 卡密码 */
    private String password;
    /** 步骤名 */
    private String step;
    /** 是否为最后一步 */
    private boolean endStep;

    /**
     * A new instance reads as a failed step with no message. Code that reports success must call
     * setSuccess(true), as GoldCardSyncReader does for the steps it passes without asking the
     * reader.
     */
    public StepInfo() {

    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public boolean isEndStep() {
        return endStep;
    }

    public void setEndStep(boolean endStep) {
        this.endStep = endStep;
    }
}
