/*
 * Keeps a tap's type, trigger mode and URLs, plus a string map of extra settings, filled from the
 * response's entries or from a Parcel. has and getFloat both read that map; getFloat turns a
 * string setting into a number.
 */
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * What a tap does: interactionType (0 landing page, 1 app download, 2 deep link), and triggerMode 1
 * runs it without a further tap. landingUrl is the page a landing-page tap opens (and the fallback
 * of a deep link), deepLink the URI a deep-link tap sends. params holds the server's further
 * settings, such as the shake thresholds.
 */
public final class InteractionInfo implements Parcelable {
    public int interactionType;
    public int triggerMode;
    public String landingUrl;
    public String deepLink;
    private final Map<String, String> params = new HashMap<>();

    public InteractionInfo(TapAdResp.AdObject.Interaction interaction) {
        this.interactionType = interaction.interactionType;
        this.triggerMode = interaction.triggerMode;
        this.landingUrl = interaction.landingUrl;
        this.deepLink = interaction.deepLink;
        // Entries go into a HashMap, so a key sent twice keeps its last value.
        for (TapAdResp.AdObject.Entry entry : interaction.params) {
            params.put(entry.key, entry.value);
        }
    }

    InteractionInfo(Parcel in) {
        this.interactionType = in.readInt();
        this.triggerMode = in.readInt();
        this.landingUrl = in.readString();
        this.deepLink = in.readString();
        // Reads the map back into the existing params field after the four scalar fields, matching
        // the order of writeToParcel.
        in.readMap(params, String.class.getClassLoader());
    }

    public boolean has(String key) {
        return params.containsKey(key);
    }

    /** The setting as a number, or defaultValue when it is missing or not a number. */
    public float getFloat(float defaultValue, String key) {
        try {
            // A missing key hands parseFloat a null, which throws NullPointerException, and bad
            // text throws NumberFormatException; the catch handles both. For example, "0.8"
            // returns 0.8, while "abc" or a missing key returns defaultValue.
            return Float.parseFloat(params.get(key));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(interactionType);
        dest.writeInt(triggerMode);
        dest.writeString(landingUrl);
        dest.writeString(deepLink);
        // The map is written last, and the Parcel constructor reads it last.
        dest.writeMap(params);
    }

    public static final Creator<InteractionInfo> CREATOR = new Creator<InteractionInfo>() {
        @Override
        public InteractionInfo createFromParcel(Parcel in) {
            return new InteractionInfo(in);
        }

        @Override
        public InteractionInfo[] newArray(int size) {
            return new InteractionInfo[size];
        }
    };
}
