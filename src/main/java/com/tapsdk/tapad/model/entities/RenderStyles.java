/*
 * Copies a parsed RenderStyle's three ints (orientation, renderType, style) into a Parcelable
 * value and restores them from a Parcel.
 */
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the ad is laid out: orientation 1 is landscape, renderType and style pick the template.
 */
public final class RenderStyles implements Parcelable {
    public int orientation;
    public int renderType;
    public int style;

    public RenderStyles(TapAdResp.AdObject.RenderStyle renderStyle) {
        // The source values are 0 when the server left a field out, and they are copied without
        // any range check.
        this.orientation = renderStyle.orientation;
        this.renderType = renderStyle.renderType;
        this.style = renderStyle.style;
    }

    RenderStyles(Parcel in) {
        // The reads follow the write order of writeToParcel; all three are ints, so a swap would
        // not fail but would quietly mix up the values.
        this.orientation = in.readInt();
        this.renderType = in.readInt();
        this.style = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orientation);
        dest.writeInt(renderType);
        dest.writeInt(style);
    }

    public static final Creator<RenderStyles> CREATOR = new Creator<RenderStyles>() {
        @Override
        public RenderStyles createFromParcel(Parcel in) {
            return new RenderStyles(in);
        }

        @Override
        public RenderStyles[] newArray(int size) {
            return new RenderStyles[size];
        }
    };
}
