/*
 * Copies the app part of the server's ad into fields and parcels them in a fixed order.
 */
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The advertised app: its package, name, description, icon, size in bytes and APK.
 */
public final class AppInfo implements Parcelable {
    public String packageName;
    public String appName;
    public String appDesc;
    public ImageInfo iconInfo;
    public long fileSize;
    public ApkUrlInfo apkUrlInfo;

    public AppInfo(TapAdResp.AdObject.App app) {
        this.packageName = app.packageName;
        this.appName = app.appName;
        this.appDesc = app.appDesc;
        // iconInfo is null when the server sent no icon, while apkUrlInfo is always created, even
        // around a null URL.
        this.iconInfo = app.icon != null ? new ImageInfo(app.icon) : null;
        this.fileSize = app.fileSize;
        this.apkUrlInfo = new ApkUrlInfo(app.apkUrl);
    }

    /**
     * Reads in the same order that writeToParcel writes, so a change to one must be made to both.
     */
    AppInfo(Parcel in) {
        this.packageName = in.readString();
        this.appName = in.readString();
        this.appDesc = in.readString();
        this.iconInfo = in.readParcelable(ImageInfo.class.getClassLoader());
        this.fileSize = in.readLong();
        this.apkUrlInfo = in.readParcelable(ApkUrlInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(appDesc);
        // Nested parts are written with writeParcelable, which keeps a null iconInfo null on read.
        dest.writeParcelable(iconInfo, flags);
        dest.writeLong(fileSize);
        dest.writeParcelable(apkUrlInfo, flags);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
