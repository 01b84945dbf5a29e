/*
 * Holds one meter's fourteen text fields and carries them between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the fields in exactly the same
 * order, because a Parcel stores values by position, not by name. UserInfoEntity reuses CREATOR to
 * parcel its list of meters.
 */
package com.seltaza.igas.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定的表计信息（本地保存于 SQLite，appMeterId 唯一）
 */
public class MeterInfoEntity implements Parcelable {
    /** 表计id */
    private String appMeterId;
    /** 户名 */
    private String name;
    /** 户号 */
    private String archivesCode;
    /** 公司编号 */
    private String companyCode;
    /** 公司名称 */
    private String companyName;
    /** 地址 */
    private String address;
    /** 表号 */
    private String meterNo;
    /** IC卡号 */
    private String cardNo;
    /** 表计类型，见 MeterTypeEnum */
    private String gasmeterType;
    /** 表计类型描述 */
    private String meterTypeDes;
    /** IC卡类型code，见 ICCardTypeEnum.ofBizCardTypeCode */
    private String icType;
    /** 厂家编号 */
    private String factoryCode;
    /** 代收机构 */
    private String payAgencyCode;
    /** 表计备注名 */
    private String nickName;

    /**
     * The DAO creates entities through this constructor and then fills each field with a setter.
     */
    public MeterInfoEntity() {

    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A new field must be added at the
     * same position in both methods, or every later field shifts into the wrong one.
     */
    protected MeterInfoEntity(Parcel in) {
        appMeterId = in.readString();
        name = in.readString();
        archivesCode = in.readString();
        companyCode = in.readString();
        companyName = in.readString();
        address = in.readString();
        meterNo = in.readString();
        cardNo = in.readString();
        gasmeterType = in.readString();
        meterTypeDes = in.readString();
        icType = in.readString();
        factoryCode = in.readString();
        payAgencyCode = in.readString();
        nickName = in.readString();
    }

    public String getAppMeterId() {
        return appMeterId;
    }

    public void setAppMeterId(String appMeterId) {
        this.appMeterId = appMeterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArchivesCode() {
        return archivesCode;
    }

    public void setArchivesCode(String archivesCode) {
        this.archivesCode = archivesCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * This value is what the DAO's type filters compare against, both the IN list and
     * MeterTypeEnum.code().
     */
    public String getGasmeterType() {
        return gasmeterType;
    }

    public void setGasmeterType(String gasmeterType) {
        this.gasmeterType = gasmeterType;
    }

    public String getMeterTypeDes() {
        return meterTypeDes;
    }

    public void setMeterTypeDes(String meterTypeDes) {
        this.meterTypeDes = meterTypeDes;
    }

    public String getIcType() {
        return icType;
    }

    public void setIcType(String icType) {
        this.icType = icType;
    }

    public String getFactoryCode() {
        return factoryCode;
    }

    public void setFactoryCode(String factoryCode) {
        this.factoryCode = factoryCode;
    }

    public String getPayAgencyCode() {
        return payAgencyCode;
    }

    public void setPayAgencyCode(String payAgencyCode) {
        this.payAgencyCode = payAgencyCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appMeterId);
        dest.writeString(name);
        dest.writeString(archivesCode);
        dest.writeString(companyCode);
        dest.writeString(companyName);
        dest.writeString(address);
        dest.writeString(meterNo);
        dest.writeString(cardNo);
        dest.writeString(gasmeterType);
        dest.writeString(meterTypeDes);
        dest.writeString(icType);
        dest.writeString(factoryCode);
        dest.writeString(payAgencyCode);
        dest.writeString(nickName);
    }

    /**
     * Android finds this static field by name to rebuild the object from a Parcel; newArray backs
     * typed array creation.
     */
    public static final Creator<MeterInfoEntity> CREATOR = new Creator<MeterInfoEntity>() {
        @Override
        public MeterInfoEntity createFromParcel(Parcel in) {
            return new MeterInfoEntity(in);
        }

        @Override
        public MeterInfoEntity[] newArray(int size) {
            return new MeterInfoEntity[size];
        }
    };
}
