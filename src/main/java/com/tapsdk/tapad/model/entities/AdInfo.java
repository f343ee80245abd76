/*
 * Holds one ad's data, built either from the server's AdObject, with each nested part wrapped in
 * its entity class, or from a Parcel that reads back what writeToParcel wrote. The two Parcel
 * methods must keep the same field order and types, because a parcel carries no field names.
 * Nested parts are null when the server omitted them, while the lists built by the AdObject
 * constructor are never null.
 */
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.tapsdk.tapad.internal.tracker.TapADTrackerObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad as the SDK shows it, built from an AdObject of the server's bid response. It travels to
 * the ad pages in their intents and bundles. mediaId and minaId are set by the fetch that hands it
 * out.
 */
public final class AdInfo implements Parcelable {
    public String trackId;
    public Long spaceId;
    public long mediaId;
    public long minaId;
    public long bidPrice;
    /** Epoch seconds. */
    public long expireTime;
    public MaterialInfo materialInfo;
    public RenderStyles renderStyles;
    public InteractionInfo btnInteractionInfo;
    public InteractionInfo viewInteractionInfo;
    public AppInfo appInfo;
    public LogoInfo logoInfo;
    public TrackBackData trackBackData;
    public List<String> winNoticeUrls;
    public List<String> viewMonitorUrls;
    public List<String> clickMonitorUrls;
    public List<String> highlightTags;
    public List<String> reminderActivationMonitorUrls;
    public Map<String, Object> mediaExtraInfoMap;
    /** SDK-side trackers; not in the server's answer and not parcelled, so null unless set. */
    public TapADTrackerObject tapADTrackerObject;
    private int showApkOpenDialog;
    private String lottieOverlayJson;
    private List<DynamicHeader> viewMonitorHeaders;
    private List<DynamicHeader> clickMonitorHeaders;

    /**
     * Copies each list into a new ArrayList, so later edits to the AdInfo leave the response's
     * lists untouched. mediaExtraInfoMap starts empty, and mediaId and minaId stay 0 here.
     */
    public AdInfo(TapAdResp.AdObject adObject, TrackBackData trackBackData) {
        this.trackId = adObject.getTrackId();
        this.spaceId = adObject.getSpaceId();
        this.bidPrice = adObject.getBidPrice();
        this.expireTime = adObject.getExpireTime();
        this.materialInfo = adObject.getMaterial() != null ? new MaterialInfo(adObject.getMaterial()) : null;
        this.renderStyles = adObject.getRenderStyles() != null ? new RenderStyles(adObject.getRenderStyles()) : null;
        this.btnInteractionInfo = adObject.getBtnInteraction() != null ? new InteractionInfo(adObject.getBtnInteraction()) : null;
        this.viewInteractionInfo = adObject.getViewInteraction() != null ? new InteractionInfo(adObject.getViewInteraction()) : null;
        this.appInfo = adObject.getAppInfo() != null ? new AppInfo(adObject.getAppInfo()) : null;
        this.logoInfo = adObject.getLogoInfo() != null ? new LogoInfo(adObject.getLogoInfo()) : null;
        this.trackBackData = trackBackData;
        this.winNoticeUrls = new ArrayList<>(adObject.getWinNoticeUrlsList());
        this.viewMonitorUrls = new ArrayList<>(adObject.getViewMonitorUrlsList());
        this.clickMonitorUrls = new ArrayList<>(adObject.getClickMonitorUrlsList());
        this.highlightTags = new ArrayList<>(adObject.getHighlightTagsList());
        this.reminderActivationMonitorUrls = new ArrayList<>(adObject.getReminderActivationMonitorUrlsList());
        this.mediaExtraInfoMap = new HashMap<>();
        this.showApkOpenDialog = adObject.getShowApkOpenDialog();
        // An empty lottie string is stored as null, so getLottieOverlayJson has a single value
        // meaning none.
        this.lottieOverlayJson = adObject.getLottieOverlayJson().isEmpty() ? null : adObject.getLottieOverlayJson();
        this.viewMonitorHeaders = new ArrayList<>();
        // Headers arrive as key/value entries and are wrapped one by one, in their order.
        for (TapAdResp.AdObject.Entry header : adObject.getViewMonitorHeadersList()) {
            viewMonitorHeaders.add(new DynamicHeader(header));
        }
        this.clickMonitorHeaders = new ArrayList<>();
        for (TapAdResp.AdObject.Entry header : adObject.getClickMonitorHeadersList()) {
            clickMonitorHeaders.add(new DynamicHeader(header));
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. A spaceId that was null before parcelling
     * comes back as 0, not null.
     */
    AdInfo(Parcel in) {
        this.trackId = in.readString();
        this.spaceId = in.readLong();
        this.mediaId = in.readLong();
        this.minaId = in.readLong();
        this.bidPrice = in.readLong();
        this.expireTime = in.readLong();
        this.materialInfo = in.readParcelable(MaterialInfo.class.getClassLoader());
        this.renderStyles = in.readParcelable(RenderStyles.class.getClassLoader());
        this.btnInteractionInfo = in.readParcelable(InteractionInfo.class.getClassLoader());
        this.viewInteractionInfo = in.readParcelable(InteractionInfo.class.getClassLoader());
        this.appInfo = in.readParcelable(AppInfo.class.getClassLoader());
        this.logoInfo = in.readParcelable(LogoInfo.class.getClassLoader());
        this.trackBackData = in.readParcelable(TrackBackData.class.getClassLoader());
        this.winNoticeUrls = in.createStringArrayList();
        this.viewMonitorUrls = in.createStringArrayList();
        this.clickMonitorUrls = in.createStringArrayList();
        this.highlightTags = in.createStringArrayList();
        this.reminderActivationMonitorUrls = in.createStringArrayList();
        this.mediaExtraInfoMap = new HashMap<>();
        // The map is read into a fresh HashMap with this class's loader, so its values must be
        // types that this loader and Parcel can restore.
        in.readMap(this.mediaExtraInfoMap, AdInfo.class.getClassLoader());
        this.showApkOpenDialog = in.readInt();
        this.lottieOverlayJson = in.readString();
        this.viewMonitorHeaders = in.createTypedArrayList(DynamicHeader.CREATOR);
        this.clickMonitorHeaders = in.createTypedArrayList(DynamicHeader.CREATOR);
    }

    /** 1 when the open-app reminder may be shown after the app is installed. */
    public int getShowApkOpenDialog() {
        return showApkOpenDialog;
    }

    /**
     * The reward popup's settings: accelerateSeconds, what a click on a download ad's reward task
     * shortens the reward countdown to, is the button interaction's "accelerate_seconds" (0 when
     * the server names none).
     */
    public RewardPopupObject getRewardPopupObject() {
        // Builds a new object on every call, so changing it has no effect on the ad. For example,
        // "accelerate_seconds" = "15.9" gives 15 after the int cast. A missing or non-numeric
        // value, or a null btnInteractionInfo, gives 0.
        RewardPopupObject popup = new RewardPopupObject();
        if (btnInteractionInfo != null) {
            popup.accelerateSeconds = (int) btnInteractionInfo.getFloat(0f, "accelerate_seconds");
        }
        return popup;
    }

    /**
     * A plain holder for the popup's settings; accelerateSeconds is 0 unless it is set.
     */
    public static final class RewardPopupObject {
        public int accelerateSeconds;
    }

    /** Null when the ad has no overlay animation. */
    public String getLottieOverlayJson() {
        return lottieOverlayJson;
    }

    /** Headers to send with the view monitor URLs. */
    public List<DynamicHeader> getViewMonitorHeaderListWrapper() {
        return viewMonitorHeaders;
    }

    /** Headers to send with the click monitor URLs. */
    public List<DynamicHeader> getClickMonitorHeaderListWrapper() {
        return clickMonitorHeaders;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trackId);
        // A null spaceId is written as 0, because writeLong takes a primitive.
        dest.writeLong(spaceId != null ? spaceId : 0L);
        dest.writeLong(mediaId);
        dest.writeLong(minaId);
        dest.writeLong(bidPrice);
        dest.writeLong(expireTime);
        // writeParcelable writes a null marker for a missing part, so readParcelable returns null
        // for it again.
        dest.writeParcelable(materialInfo, flags);
        dest.writeParcelable(renderStyles, flags);
        dest.writeParcelable(btnInteractionInfo, flags);
        dest.writeParcelable(viewInteractionInfo, flags);
        dest.writeParcelable(appInfo, flags);
        dest.writeParcelable(logoInfo, flags);
        dest.writeParcelable(trackBackData, flags);
        // The five URL lists are written in the same order in which the Parcel constructor reads
        // them with createStringArrayList.
        dest.writeStringList(winNoticeUrls);
        dest.writeStringList(viewMonitorUrls);
        dest.writeStringList(clickMonitorUrls);
        dest.writeStringList(highlightTags);
        dest.writeStringList(reminderActivationMonitorUrls);
        // Values in mediaExtraInfoMap must be types that Parcel.writeMap accepts, or writing
        // throws.
        dest.writeMap(mediaExtraInfoMap);
        dest.writeInt(showApkOpenDialog);
        dest.writeString(lottieOverlayJson);
        // The header lists go in as typed lists and are read back with createTypedArrayList and
        // DynamicHeader.CREATOR.
        dest.writeTypedList(viewMonitorHeaders);
        dest.writeTypedList(clickMonitorHeaders);
    }

    /**
     * Parcel and Intent extras use this to rebuild an AdInfo, as BrowserActivity's
     * getParcelableExtra does.
     */
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
}
