/*
 * Copies an image's URL, width and height from the response and carries them through a Parcel in
 * that order.
 */
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image the ad shows: its URL and declared size in pixels.
 */
public final class ImageInfo implements Parcelable {
    public String imageUrl;
    public int width;
    public int height;

    /**
     * width and height are copied as declared; nothing here checks them against the image that
     * loads.
     */
    public ImageInfo(TapAdResp.AdObject.Image image) {
        this.imageUrl = image.imageUrl;
        this.width = image.width;
        this.height = image.height;
    }

    /**
     * Must read the URL, width and height in the order that writeToParcel writes them.
     */
    ImageInfo(Parcel in) {
        this.imageUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
