/*
 * Holds one verse record: chapter number, title and notes, the verse text, a translation and an
 * explanation, plus three strings for a highlight and its start and end positions, which this
 * class stores without reading. Callers fill it through the setters after the no-argument
 * constructor. It is Parcelable, so a whole record can travel in an Intent or Bundle.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, the int first
 * and then ten strings.
 */
package com.dratelin.bukusakuhindu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BhagawadgitaItems implements Parcelable {
    private int idData;
    private String bab;
    private String judul_bab, keterangan_bab;
    private String sloka, mantra, terjemahan, penjelasan;
    private String highlight, pos_start, pos_end;

    public int getIdData() {
        return idData;
    }

    public void setIdData(int idData) {
        this.idData = idData;
    }

    public String getBab() {
        return bab;
    }

    public void setBab(String bab) {
        this.bab = bab;
    }

    public String getJudul_bab() {
        return judul_bab;
    }

    public void setJudul_bab(String judul_bab) {
        this.judul_bab = judul_bab;
    }

    public String getKeterangan_bab() {
        return keterangan_bab;
    }

    public void setKeterangan_bab(String keterangan_bab) {
        this.keterangan_bab = keterangan_bab;
    }

    public String getSloka() {
        return sloka;
    }

    public void setSloka(String sloka) {
        this.sloka = sloka;
    }

    public String getMantra() {
        return mantra;
    }

    public void setMantra(String mantra) {
        this.mantra = mantra;
    }

    public String getTerjemahan() {
        return terjemahan;
    }

    public void setTerjemahan(String terjemahan) {
        this.terjemahan = terjemahan;
    }

    public String getPenjelasan() {
        return penjelasan;
    }

    public void setPenjelasan(String penjelasan) {
        this.penjelasan = penjelasan;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getPos_start() {
        return pos_start;
    }

    public void setPos_start(String pos_start) {
        this.pos_start = pos_start;
    }

    public String getPos_end() {
        return pos_end;
    }

    public void setPos_end(String pos_end) {
        this.pos_end = pos_end;
    }

    /**
     * Leaves idData at 0 and every string null until the setters run.
     */
    public BhagawadgitaItems() {

    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format, and the Parcel constructor reads it back in the
        // same sequence. Adding, removing or reordering a field must change both, or later fields
        // get the wrong values.
        dest.writeInt(this.idData);
        dest.writeString(this.bab);
        dest.writeString(this.judul_bab);
        dest.writeString(this.keterangan_bab);
        dest.writeString(this.sloka);
        dest.writeString(this.mantra);
        dest.writeString(this.terjemahan);
        dest.writeString(this.penjelasan);
        dest.writeString(this.highlight);
        dest.writeString(this.pos_start);
        dest.writeString(this.pos_end);
    }

    /**
     * Reads the values in the order writeToParcel wrote them; a null string written there comes
     * back as null.
     */
    protected BhagawadgitaItems(Parcel in) {
        this.idData = in.readInt();
        this.bab = in.readString();
        this.judul_bab = in.readString();
        this.keterangan_bab = in.readString();
        this.sloka = in.readString();
        this.mantra = in.readString();
        this.terjemahan = in.readString();
        this.penjelasan = in.readString();
        this.highlight = in.readString();
        this.pos_start = in.readString();
        this.pos_end = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object from
     * a Parcel.
     */
    public static final Creator<BhagawadgitaItems> CREATOR = new Creator<BhagawadgitaItems>() {
        @Override
        public BhagawadgitaItems createFromParcel(Parcel source) {
            return new BhagawadgitaItems(source);
        }

        @Override
        public BhagawadgitaItems[] newArray(int size) {
            return new BhagawadgitaItems[size];
        }
    };
}
