/*
 * Holds one card configuration record and lets it cross Android component boundaries as a
 * Parcelable: card code, area, type, the zones for reading, writing and fetching the password, the
 * matching URLs, project, factory and the seven-zone key. Instances come either from the empty
 * constructor plus setters, or from CREATOR rebuilding them out of a Parcel. writeToParcel and the
 * Parcel constructor must walk the fields in the same order, because a Parcel stores values by
 * position, not by name.
 */
package com.seltaza.igas.iccard.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CardConfigBean implements Parcelable{
    private String id          ;
    private String iccode ;
    private String areacode;
    private String ictype;
    private String cardreadzone;
    private String cardwritezone;
    private String cardgetpwdzone;
    /**
     * Both timestamps are primitive longs, so an instance built with the empty constructor reports
     * 0 for them rather than null; they are also the only non-String values in the parcel.
     */
    private long createtime;
    private long updatetime;
    private String itemstatus;
    private String cardimage;
    private String dllreadurl;
    private String dllwriteurl;
    private String dllgetpwdurl;
    private String projectcode;
    private String factoryname;
    /** 七区密钥 */
    private String sevenZonePwd;

    /**
     * Leaves every String field null and both times 0; callers fill it through the setters.
     */
    public CardConfigBean() {

    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them: seven strings, the two
     * longs, then eight strings. Adding, removing or reordering a field on one side only shifts
     * every later value, so each following field would pick up its neighbour's value.
     */
    protected CardConfigBean(Parcel in) {
        id = in.readString();
        iccode = in.readString();
        areacode = in.readString();
        ictype = in.readString();
        cardreadzone = in.readString();
        cardwritezone = in.readString();
        cardgetpwdzone = in.readString();
        // The two longs sit between the seventh and eighth strings; moving these reads without
        // moving the matching writeLong calls misreads the parcel from here on.
        createtime = in.readLong();
        updatetime = in.readLong();
        itemstatus = in.readString();
        cardimage = in.readString();
        dllreadurl = in.readString();
        dllwriteurl = in.readString();
        dllgetpwdurl = in.readString();
        projectcode = in.readString();
        factoryname = in.readString();
        sevenZonePwd = in.readString();
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIccode() {
        return iccode;
    }

    public void setIccode(String iccode) {
        this.iccode = iccode;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getIctype() {
        return ictype;
    }

    public void setIctype(String ictype) {
        this.ictype = ictype;
    }

    public String getCardreadzone() {
        return cardreadzone;
    }

    public void setCardreadzone(String cardreadzone) {
        this.cardreadzone = cardreadzone;
    }

    public String getCardwritezone() {
        return cardwritezone;
    }

    public void setCardwritezone(String cardwritezone) {
        this.cardwritezone = cardwritezone;
    }

    public String getCardgetpwdzone() {
        return cardgetpwdzone;
    }

    public void setCardgetpwdzone(String cardgetpwdzone) {
        this.cardgetpwdzone = cardgetpwdzone;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getItemstatus() {
        return itemstatus;
    }

    public void setItemstatus(String itemstatus) {
        this.itemstatus = itemstatus;
    }

    public String getCardimage() {
        return cardimage;
    }

    public void setCardimage(String cardimage) {
        this.cardimage = cardimage;
    }

    public String getDllreadurl() {
        return dllreadurl;
    }

    public void setDllreadurl(String dllreadurl) {
        this.dllreadurl = dllreadurl;
    }

    public String getDllwriteurl() {
        return dllwriteurl;
    }

    public void setDllwriteurl(String dllwriteurl) {
        this.dllwriteurl = dllwriteurl;
    }

    public String getDllgetpwdurl() {
        return dllgetpwdurl;
    }

    public void setDllgetpwdurl(String dllgetpwdurl) {
        this.dllgetpwdurl = dllgetpwdurl;
    }

    public String getProjectcode() {
        return projectcode;
    }

    public void setProjectcode(String projectcode) {
        this.projectcode = projectcode;
    }

    public String getFactoryname() {
        return factoryname;
    }

    public void setFactoryname(String factoryname) {
        this.factoryname = factoryname;
    }

    public String getSevenZonePwd() {
        return sevenZonePwd;
    }

    public void setSevenZonePwd(String sevenZonePwd) {
        this.sevenZonePwd = sevenZonePwd;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances;
     * createFromParcel hands the parcel to the protected constructor, and newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<CardConfigBean> CREATOR = new Creator<CardConfigBean>() {
        @Override
        public CardConfigBean createFromParcel(Parcel in) {
            return new CardConfigBean(in);
        }

        @Override
        public CardConfigBean[] newArray(int size) {
            return new CardConfigBean[size];
        }
    };

    /**
     * Returns 0 because only strings and longs are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(iccode);
        dest.writeString(areacode);
        dest.writeString(ictype);
        dest.writeString(cardreadzone);
        dest.writeString(cardwritezone);
        dest.writeString(cardgetpwdzone);
        dest.writeLong(createtime);
        dest.writeLong(updatetime);
        dest.writeString(itemstatus);
        dest.writeString(cardimage);
        dest.writeString(dllreadurl);
        dest.writeString(dllwriteurl);
        dest.writeString(dllgetpwdurl);
        dest.writeString(projectcode);
        dest.writeString(factoryname);
        // A field added later must be written after this one and read after sevenZonePwd in the
        // Parcel constructor, so both sides stay aligned.
        dest.writeString(sevenZonePwd);
    }
}
