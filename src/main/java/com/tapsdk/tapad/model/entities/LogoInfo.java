/*
 * Copies a parsed ad's logo out of TapAdResp.AdObject.Logo into a Parcelable value. The value
 * holds the show type, the text and an optional image, so it can travel in a Bundle or Intent, and
 * it is rebuilt from a Parcel in the same field order it was written.
 */
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ad tag: showType 1 shows it, as text or as an image.
 */
public final class LogoInfo implements Parcelable {
    public int showType;
    public String text;
    public ImageInfo image;

    public LogoInfo(TapAdResp.AdObject.Logo logo) {
        this.showType = logo.showType;
        this.text = logo.text;
        // The image stays null when the server sent no image message, because Logo.image is set
        // only when its field 3 appears on the wire.
        this.image = logo.image != null ? new ImageInfo(logo.image) : null;
    }

    LogoInfo(Parcel in) {
        this.showType = in.readInt();
        this.text = in.readString();
        this.image = in.readParcelable(ImageInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(showType);
        dest.writeString(text);
        dest.writeParcelable(image, flags);
    }

    public static final Creator<LogoInfo> CREATOR = new Creator<LogoInfo>() {
        @Override
        public LogoInfo createFromParcel(Parcel in) {
            return new LogoInfo(in);
        }

        @Override
        public LogoInfo[] newArray(int size) {
            return new LogoInfo[size];
        }
    };
}
