/*
 * Holds one playlist track as strings: id, title, file name, description, two links and a
 * downloaded flag kept as text, plus a public expanded flag. The expanded state travels in the
 * parcel, so a rebuilt item keeps its open or closed state.
 */
package com.dratelin.bukusakuhindu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayListsItems implements Parcelable {
    public boolean expanded = false;
    private String idData;
    private String title, file_name, keterangan;
    /**
     * isDownloaded is a String, not a boolean, and this class never interprets its value.
     */
    private String authorLink, link, isDownloaded;

    public String getIdData() {
        return idData;
    }

    public void setIdData(String idData) {
        this.idData = idData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getAuthorLink() {
        return authorLink;
    }

    public void setAuthorLink(String authorLink) {
        this.authorLink = authorLink;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(String isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idData);
        dest.writeString(this.title);
        dest.writeString(this.file_name);
        dest.writeString(this.keterangan);
        dest.writeString(this.authorLink);
        dest.writeString(this.link);
        dest.writeString(this.isDownloaded);
        // Written last as a single byte, 1 for true and 0 for false; the constructor reads it
        // after the seven strings.
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
    }

    public PlayListsItems() {

    }

    /**
     * Reads in the exact order writeToParcel wrote.
     */
    protected PlayListsItems(Parcel in) {
        this.idData = in.readString();
        this.title = in.readString();
        this.file_name = in.readString();
        this.keterangan = in.readString();
        this.authorLink = in.readString();
        this.link = in.readString();
        this.isDownloaded = in.readString();
        // Any non-zero byte counts as true, so the 1 written above maps back to true.
        this.expanded = in.readByte() != 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild items from a Parcel.
     */
    public static final Creator<PlayListsItems> CREATOR = new Creator<PlayListsItems>() {
        @Override
        public PlayListsItems createFromParcel(Parcel source) {
            return new PlayListsItems(source);
        }

        @Override
        public PlayListsItems[] newArray(int size) {
            return new PlayListsItems[size];
        }
    };
}
