/*
 * Holds a user's profile plus the list of bound meters, and parcels both so the whole object can
 * pass between Android components. The six profile strings are written first, then the meter list
 * through MeterInfoEntity.CREATOR. The Parcel constructor reads them back in that same order.
 */
package com.seltaza.igas.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用户信息（本地保存于 SQLite，表计另存）
 */
public class UserInfoEntity implements Parcelable {
    /** 用户id */
    private String userId;
    /** 用户名 */
    private String userName;
    /** 性别，见 GenderEnum */
    private String sex;
    /** 头像 */
    private String img;
    /** 签名 */
    private String signature;
    /** 手机号 */
    private String phone;
    /** 绑定的表计 */
    private List<MeterInfoEntity> meterInfo;

    public UserInfoEntity() {

    }

    /**
     * The constructor is only reached through CREATOR when a parcel is read back.
     */
    protected UserInfoEntity(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        sex = in.readString();
        img = in.readString();
        signature = in.readString();
        phone = in.readString();
        // createTypedArrayList must stay last, matching writeTypedList at the end of
        // writeToParcel. A null list is written as a marker and read back as null.
        meterInfo = in.createTypedArrayList(MeterInfoEntity.CREATOR);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * May be null, for example on entities built by UserInfoEntityDaoUtils, which never sets it.
     */
    public List<MeterInfoEntity> getMeterInfo() {
        return meterInfo;
    }

    public void setMeterInfo(List<MeterInfoEntity> meterInfo) {
        this.meterInfo = meterInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(sex);
        dest.writeString(img);
        dest.writeString(signature);
        dest.writeString(phone);
        // Each meter in the list is written with its own writeToParcel.
        dest.writeTypedList(meterInfo);
    }

    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel in) {
            return new UserInfoEntity(in);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };
}
