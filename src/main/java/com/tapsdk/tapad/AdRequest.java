/*
 * Builds an immutable request through Builder and stamps each one with a fresh random UUID. It
 * flattens the request into a Parcel, so an Activity receives the same request with its id intact.
 * The write order and the read order of the six fields must stay in step.
 */
package com.tapsdk.tapad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * One ad request: the space it is for, the reward it promises, and the id that ties its reports
 * together. It travels to the ad pages in their intents.
 */
public final class AdRequest implements Parcelable {
    public final long spaceId;
    public final String requestId;
    public final long minaId;
    public final String userId;
    public final String rewardName;
    public final int rewardAmount;

    /**
     * Every build draws a new random requestId, so two builds with equal settings are still
     * distinct requests; minaId starts at 0 and userId at null.
     */
    AdRequest(Builder builder) {
        this(builder.spaceId, UUID.randomUUID().toString(), 0L, null,
                builder.rewardName, builder.rewardAmount);
    }

    /**
     * Used by both the builder path and CREATOR, so a request rebuilt from a Parcel keeps its
     * original requestId instead of drawing a new one.
     */
    private AdRequest(long spaceId, String requestId, long minaId, String userId, String rewardName, int rewardAmount) {
        this.spaceId = spaceId;
        this.requestId = requestId;
        this.minaId = minaId;
        this.userId = userId;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is spaceId, requestId, minaId, userId, rewardName, rewardAmount, and
        // createFromParcel reads in this same order, so adding or moving a field means changing
        // both.
        dest.writeLong(spaceId);
        dest.writeString(requestId);
        dest.writeLong(minaId);
        dest.writeString(userId);
        dest.writeString(rewardName);
        dest.writeInt(rewardAmount);
    }

    public static final Creator<AdRequest> CREATOR = new Creator<AdRequest>() {
        @Override
        public AdRequest createFromParcel(Parcel in) {
            return new AdRequest(in.readLong(), in.readString(), in.readLong(), in.readString(),
                    in.readString(), in.readInt());
        }

        @Override
        public AdRequest[] newArray(int size) {
            return new AdRequest[size];
        }
    };

    public static final class Builder {
        /**
         * Builder fields that are never set keep Java defaults: spaceId 0, rewardName null,
         * rewardAmount 0.
         */
        long spaceId;
        String rewardName;
        int rewardAmount;

        public Builder withSpaceId(long spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder withRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder withRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
