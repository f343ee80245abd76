/*
 * Turns a parsed Material into a Parcelable value. The type, title and description are copied as
 * they are, and each image, video and HTML entry is wrapped in its own Parcelable (ImageInfo,
 * VideoInfo, HtmlInfo) in server order. writeToParcel and the Parcel constructor must keep the
 * same field order, because a Parcel holds no field names.
 */
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad's material: its MaterialType ordinal, texts, and images, videos or HTML pages.
 */
public final class MaterialInfo implements Parcelable {
    public int materialType;
    public String title;
    public String description;
    public List<ImageInfo> imageInfoList;
    public List<VideoInfo> videoInfoList;
    public List<HtmlInfo> htmlInfoList;

    public MaterialInfo(TapAdResp.AdObject.Material material) {
        this.materialType = material.materialType;
        this.title = material.title;
        this.description = material.description;
        // Material's lists are final and start empty, so these loops never see null; an ad with no
        // images gives an empty list here, not null.
        this.imageInfoList = new ArrayList<>();
        for (TapAdResp.AdObject.Image image : material.images) {
            imageInfoList.add(new ImageInfo(image));
        }
        this.videoInfoList = new ArrayList<>();
        for (TapAdResp.AdObject.Video video : material.videos) {
            videoInfoList.add(new VideoInfo(video));
        }
        this.htmlInfoList = new ArrayList<>();
        for (TapAdResp.AdObject.Html html : material.htmls) {
            htmlInfoList.add(new HtmlInfo(html));
        }
    }

    MaterialInfo(Parcel in) {
        this.materialType = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        // createTypedArrayList rebuilds each element with the given CREATOR. The three reads match
        // the three writeTypedList calls in order, and swapping any two would hand one type's
        // bytes to another type's creator.
        this.imageInfoList = in.createTypedArrayList(ImageInfo.CREATOR);
        this.videoInfoList = in.createTypedArrayList(VideoInfo.CREATOR);
        this.htmlInfoList = in.createTypedArrayList(HtmlInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(materialType);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeTypedList(imageInfoList);
        dest.writeTypedList(videoInfoList);
        dest.writeTypedList(htmlInfoList);
    }

    public static final Creator<MaterialInfo> CREATOR = new Creator<MaterialInfo>() {
        @Override
        public MaterialInfo createFromParcel(Parcel in) {
            return new MaterialInfo(in);
        }

        @Override
        public MaterialInfo[] newArray(int size) {
            return new MaterialInfo[size];
        }
    };
}
