/*
 * Copies an HTML page's URL and expiry from the response and parcels them as a string followed by
 * a long.
 */
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An HTML page the ad shows, as for playable ads. expireTime is in epoch seconds, -1 for none.
 */
public final class HtmlInfo implements Parcelable {
    public String htmlUrl;
    public long expireTime;

    /**
     * html must not be null; its fields are copied without checks.
     */
    public HtmlInfo(TapAdResp.AdObject.Html html) {
        this.htmlUrl = html.htmlUrl;
        this.expireTime = html.expireTime;
    }

    /**
     * Reads the URL then the expiry, matching writeToParcel; an expireTime of -1 survives the
     * round trip as -1.
     */
    HtmlInfo(Parcel in) {
        this.htmlUrl = in.readString();
        this.expireTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(htmlUrl);
        dest.writeLong(expireTime);
    }

    public static final Creator<HtmlInfo> CREATOR = new Creator<HtmlInfo>() {
        @Override
        public HtmlInfo createFromParcel(Parcel in) {
            return new HtmlInfo(in);
        }

        @Override
        public HtmlInfo[] newArray(int size) {
            return new HtmlInfo[size];
        }
    };
}
