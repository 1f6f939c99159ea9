/*
 * Holds one prayer or song entry: an id, a kind, the prayer name with its text and meaning, a song
 * title with its meaning, and two audio strings. Setters fill it after the empty constructor. It
 * is Parcelable, with the id written first and then eight strings in a fixed order. The public
 * expanded flag is not part of the parcel.
 */
package com.dratelin.bukusakuhindu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DoaItems implements Parcelable {
    /**
     * Boxed Boolean, public so list code can toggle it directly. writeToParcel skips it, so a copy
     * rebuilt from a Parcel always starts at false through this initializer.
     */
    public Boolean expanded = false;
    private int idData;
    private String doaJenis;
    private String doaNama, doaMantra, doaArti;
    private String kidungJudul, kidungArti;
    private String kidungAudio, kidungAudioNama;

    public DoaItems() {

    }

    public int getIdData() {
        return idData;
    }

    public void setIdData(int idData) {
        this.idData = idData;
    }

    public String getDoaJenis() {
        return doaJenis;
    }

    public void setDoaJenis(String doaJenis) {
        this.doaJenis = doaJenis;
    }

    public String getDoaNama() {
        return doaNama;
    }

    public void setDoaNama(String doaNama) {
        this.doaNama = doaNama;
    }

    public String getDoaMantra() {
        return doaMantra;
    }

    public void setDoaMantra(String doaMantra) {
        this.doaMantra = doaMantra;
    }

    public String getDoaArti() {
        return doaArti;
    }

    public void setDoaArti(String doaArti) {
        this.doaArti = doaArti;
    }

    public String getKidungJudul() {
        return kidungJudul;
    }

    public void setKidungJudul(String kidungJudul) {
        this.kidungJudul = kidungJudul;
    }

    public String getKidungArti() {
        return kidungArti;
    }

    public void setKidungArti(String kidungArti) {
        this.kidungArti = kidungArti;
    }

    public String getKidungAudio() {
        return kidungAudio;
    }

    public void setKidungAudio(String kidungAudio) {
        this.kidungAudio = kidungAudio;
    }

    public String getKidungAudioNama() {
        return kidungAudioNama;
    }

    public void setKidungAudioNama(String kidungAudioNama) {
        this.kidungAudioNama = kidungAudioNama;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field for field, or each later string is
        // read into the wrong member.
        dest.writeInt(this.idData);
        dest.writeString(this.doaJenis);
        dest.writeString(this.doaNama);
        dest.writeString(this.doaMantra);
        dest.writeString(this.doaArti);
        dest.writeString(this.kidungJudul);
        dest.writeString(this.kidungArti);
        dest.writeString(this.kidungAudio);
        dest.writeString(this.kidungAudioNama);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each readString call takes the next string, so the order here is what ties each value to its
     * field.
     */
    protected DoaItems(Parcel in) {
        this.idData = in.readInt();
        this.doaJenis = in.readString();
        this.doaNama = in.readString();
        this.doaMantra = in.readString();
        this.doaArti = in.readString();
        this.kidungJudul = in.readString();
        this.kidungArti = in.readString();
        this.kidungAudio = in.readString();
        this.kidungAudioNama = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild a DoaItems from a
     * Parcel; newArray gives an array of nulls.
     */
    public static final Creator<DoaItems> CREATOR = new Creator<DoaItems>() {
        @Override
        public DoaItems createFromParcel(Parcel source) {
            return new DoaItems(source);
        }

        @Override
        public DoaItems[] newArray(int size) {
            return new DoaItems[size];
        }
    };
}
