/*
 * Holds one header name and value, copied from a response entry or read back from a Parcel, and
 * fixed after construction.
 */
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One HTTP header that the server asks the SDK to send with a monitor URL.
 */
public final class DynamicHeader implements Parcelable {
    public final String key;
    public final String value;

    /**
     * The values are taken as given; nothing here checks for null or duplicate keys.
     */
    public DynamicHeader(TapAdResp.AdObject.Entry header) {
        this.key = header.key;
        this.value = header.value;
    }

    /**
     * Reads key then value, the order that writeToParcel uses.
     */
    DynamicHeader(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Creator<DynamicHeader> CREATOR = new Creator<DynamicHeader>() {
        @Override
        public DynamicHeader createFromParcel(Parcel in) {
            return new DynamicHeader(in);
        }

        @Override
        public DynamicHeader[] newArray(int size) {
            return new DynamicHeader[size];
        }
    };
}
