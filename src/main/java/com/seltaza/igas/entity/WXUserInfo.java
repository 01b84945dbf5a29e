/*
 * Holds a third-party user's profile as ten Strings: account number, user id, openid, nickname,
 * sex, province, city, country, avatar address and unionid. It is Parcelable for passing between
 * Android components: writeToParcel writes the ten fields in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Apart from parceling,
 * the class only stores and returns values.
 */
package com.seltaza.igas.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方（微信/支付宝）用户信息；accountNo、userId 为空表示还未绑定手机号
 */
public class WXUserInfo implements Parcelable {
    /** 账号 */
    private String accountNo;
    /** 用户id */
    private String userId;
    /**
     * Provider-side identifier, kept as an opaque string.
     */
    private String openid;
    /** 昵称 */
    private String nickname;
    /** 性别 */
    private String sex;
    private String province;
    private String city;
    private String country;
    /** 头像 */
    private String headimgurl;
    private String unionid;

    public WXUserInfo() {

    }

    /**
     * Read order must mirror writeToParcel field for field; a mismatch silently puts values into
     * the wrong fields rather than failing.
     */
    protected WXUserInfo(Parcel in) {
        accountNo = in.readString();
        userId = in.readString();
        openid = in.readString();
        nickname = in.readString();
        sex = in.readString();
        province = in.readString();
        city = in.readString();
        country = in.readString();
        headimgurl = in.readString();
        unionid = in.readString();
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout that the Parcel constructor depends on; null
        // strings are written as null and read back as null.
        dest.writeString(accountNo);
        dest.writeString(userId);
        dest.writeString(openid);
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(headimgurl);
        dest.writeString(unionid);
    }

    /**
     * Creator Android uses to rebuild instances from a Parcel; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<WXUserInfo> CREATOR = new Creator<WXUserInfo>() {
        @Override
        public WXUserInfo createFromParcel(Parcel in) {
            return new WXUserInfo(in);
        }

        @Override
        public WXUserInfo[] newArray(int size) {
            return new WXUserInfo[size];
        }
    };
}
