/*
 * Holds one verse entry as four strings (id, chapter, verse text and meaning) and makes it
 * Parcelable so it can be passed between Android components.
 */
package com.dratelin.bukusakuhindu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SarasamuscayaItems implements Parcelable {
    private String idData;
    private String bab;
    private String sloka;
    private String makna;

    public String getIdData() {
        return idData;
    }

    public void setIdData(String idData) {
        this.idData = idData;
    }

    public String getBab() {
        return bab;
    }

    public void setBab(String bab) {
        this.bab = bab;
    }

    public String getSloka() {
        return sloka;
    }

    public void setSloka(String sloka) {
        this.sloka = sloka;
    }

    public String getMakna() {
        return makna;
    }

    public void setMakna(String makna) {
        this.makna = makna;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings go out in this order, and the Parcel constructor reads them back in the
        // same order. Changing one side alone swaps values between fields.
        dest.writeString(this.idData);
        dest.writeString(this.bab);
        dest.writeString(this.sloka);
        dest.writeString(this.makna);
    }

    public SarasamuscayaItems() {

    }

    protected SarasamuscayaItems(Parcel in) {
        this.idData = in.readString();
        this.bab = in.readString();
        this.sloka = in.readString();
        this.makna = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding the entry; newArray returns an
     * array of nulls for the caller to fill.
     */
    public static final Creator<SarasamuscayaItems> CREATOR = new Creator<SarasamuscayaItems>() {
        @Override
        public SarasamuscayaItems createFromParcel(Parcel source) {
            return new SarasamuscayaItems(source);
        }

        @Override
        public SarasamuscayaItems[] newArray(int size) {
            return new SarasamuscayaItems[size];
        }
    };
}
