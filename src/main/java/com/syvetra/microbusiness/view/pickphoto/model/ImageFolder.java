/*
 * Holds one picker entry as a path string plus a checked flag and flattens both into a Parcel. The
 * Parcel constructor and writeToParcel must keep the same field order, string first and then one
 * byte, or every entry read back would be misaligned.
 */
package com.syvetra.microbusiness.view.pickphoto.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image on the device: name is its file path; pick is the picker's check state.
 */
public class ImageFolder implements Parcelable {
    private String name;
    private boolean pick;

    public ImageFolder(String name) {
        this.name = name;
    }

    protected ImageFolder(Parcel in) {
        name = in.readString();
        // Any nonzero byte reads back as picked, which matches the 1 or 0 that writeToParcel
        // stores.
        pick = in.readByte() != 0;
    }

    public static final Creator<ImageFolder> CREATOR = new Creator<ImageFolder>() {
        @Override
        public ImageFolder createFromParcel(Parcel in) {
            return new ImageFolder(in);
        }

        @Override
        public ImageFolder[] newArray(int size) {
            return new ImageFolder[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPick() {
        return pick;
    }

    public void setPick(boolean pick) {
        this.pick = pick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Parcel is given the boolean as a single byte, 1 for picked and 0 otherwise.
        dest.writeByte((byte) (pick ? 1 : 0));
    }
}
