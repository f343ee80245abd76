/*
 * Wraps the APK download URL and carries it through a Parcel as a single string.
 */
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the advertised app's APK is downloaded from.
 */
public final class ApkUrlInfo implements Parcelable {
    public String url;

    /**
     * url is stored as given, null included.
     */
    public ApkUrlInfo(String url) {
        this.url = url;
    }

    /**
     * Reads the one string that writeToParcel writes; a null url comes back as null.
     */
    ApkUrlInfo(Parcel in) {
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<ApkUrlInfo> CREATOR = new Creator<ApkUrlInfo>() {
        @Override
        public ApkUrlInfo createFromParcel(Parcel in) {
            return new ApkUrlInfo(in);
        }

        @Override
        public ApkUrlInfo[] newArray(int size) {
            return new ApkUrlInfo[size];
        }
    };
}
