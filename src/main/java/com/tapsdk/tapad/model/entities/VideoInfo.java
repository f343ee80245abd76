/*
 * Copies a parsed Video's url and expiry into a Parcelable value and restores them from a Parcel
 * in the order they were written.
 */
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video the ad plays. expireTime is in epoch seconds, -1 for none.
 */
public final class VideoInfo implements Parcelable {
    public String videoUrl;
    public long expireTime;

    public VideoInfo(TapAdResp.AdObject.Video video) {
        this.videoUrl = video.videoUrl;
        // The expiry is copied as the raw int64, which is 0 when the server left field 2 out.
        this.expireTime = video.expireTime;
    }

    VideoInfo(Parcel in) {
        // A String then a long, matching the order used in writeToParcel.
        this.videoUrl = in.readString();
        this.expireTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUrl);
        dest.writeLong(expireTime);
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
