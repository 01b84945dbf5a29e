/*
 * Describes one service outlet with its name, address, phone, image, coordinates and opening
 * hours. It implements Parcelable so Android can pass it between components. writeToParcel and the
 * Parcel constructor must write and read the six strings in the same order, and CREATOR is how
 * Android rebuilds instances from a Parcel.
 */
package com.seltaza.igas.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务网点
 */
public class ServiceNetBean implements Parcelable {
    /** 网点名 */
    private String name;
    /** 地址 */
    private String address;
    /** 电话 */
    private String phone;
    /** 图片 */
    private String img_url;
    /** 经纬度 "lng,lat" */
    private String coordinates;
    /** 营业时间 */
    private String workTime;

    public ServiceNetBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side without the other shifts every later value into the wrong
     * field.
     */
    protected ServiceNetBean(Parcel in) {
        name = in.readString();
        address = in.readString();
        phone = in.readString();
        img_url = in.readString();
        coordinates = in.readString();
        workTime = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCoordinates() {
        return coordinates;
    }

    /**
     * The value is one string. For example, "120.1,30.2" splits on the comma into longitude 120.1
     * and latitude 30.2, and both halves still need parsing as numbers.
     */
    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(img_url);
        dest.writeString(coordinates);
        dest.writeString(workTime);
    }

    public static final Creator<ServiceNetBean> CREATOR = new Creator<ServiceNetBean>() {
        @Override
        public ServiceNetBean createFromParcel(Parcel in) {
            return new ServiceNetBean(in);
        }

        @Override
        public ServiceNetBean[] newArray(int size) {
            return new ServiceNetBean[size];
        }
    };
}
