/*
 * Implements the TapAdNative entry points for banner, splash, interstitial, rewarded video and
 * feed ads. Each load method rejects a missing config with NOT_INITIALIZED, and some also apply
 * DebounceGuard. It then starts an async AdFetchCallable and hands the result to a callback that
 * wraps the AdInfo for the listener. The private fetch helpers, reached through the static call*
 * bridges, pull ads from AdCache, stamp mediaId and minaId, and throw a RuntimeException around an
 * AdLoadException when nothing is usable. The instance also holds the feed exposure and video
 * state shared with FeedExposureHandler and each FeedAdImpl, the single floating dialog and the
 * set of running interstitials, and it sends bidding win and loss notices.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.internal.feed.views.FeedAdVideoView;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.ImageInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;
import com.tapsdk.tapad.model.entities.MaterialInfo;
import com.tapsdk.tapad.model.entities.TapAdResp;
import com.tapsdk.tapad.model.entities.TrackBackData;
import com.tapsdk.tapad.stub.activity.Stub_Landscape_Activity;
import com.tapsdk.tapad.stub.activity.Stub_Playable_Landscape_Activity;
import com.tapsdk.tapad.stub.activity.Stub_Playable_Portrait_Activity;
import com.tapsdk.tapad.stub.activity.Stub_Portrait_Activity;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Landscape_Activity;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Portrait_Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class TapAdNativeImpl implements TapAdNative {

    /**
     * Holds the encrypted splash bid response and the list of its unused track ids, both keyed by
     * media id and space id.
     */
    public final AdCache adCache;
    public final TapAdConfig config;
    /**
     * Held weakly, so getContext, the splash image preload and banner loading see null once the
     * context is collected.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Tracker for the constructor context's activity. It stays null when that context has no
     * activity or FeedTrackers.obtain throws, and it is passed as is to every FeedAdImpl.
     */
    public VisibilityTracker<TapFeedAd> defaultFeedAdCache;

    public final ClickTracker clickTracker;

    /**
     * Items that were visible on the latest unpaused exposure update; only items outside this set
     * get an exposure report.
     */
    public final HashSet exposedViews = new HashSet();
    public final ArrayList sortedViewHolders = new ArrayList();
    /**
     * Map handed to every FeedAdImpl; its values are FeedAdVideoView instances, which pause and
     * dispose walk. Its keys are weak, so an entry vanishes when its key is collected.
     */
    public final WeakHashMap videoViews = new WeakHashMap();
    public final FeedExposureHandler feedExposureHandler;

    /**
     * Track ids that already got onDistinctAdShow. Nothing in this class clears it, not even
     * dispose, so the distinct callback fires once per track id per instance.
     */
    public final HashSet shownTrackIds = new HashSet();
    /**
     * Track ids of interstitials that were launched and have not yet closed or failed;
     * showInterstitialAd refuses any track id already here.
     */
    public final ConcurrentHashMap<String, Boolean> activeInterstitialIds = new ConcurrentHashMap<>();

    /**
     * At most one floating dialog is kept; dismissFloatingDialog clears and releases it.
     */
    public FloatingDialogFragment floatingAdDialog;
    public final FeedAdImpl.FloatingDialogListener floatingDialogListener;
    public final WeakHashMap<Context, VisibilityTracker<TapFeedAd>> feedAdCaches;
    /**
     * Set by pause and cleared by resume; volatile, so a write from one thread is seen by
     * updateExposure running on another.
     */
    public volatile boolean paused = false;

    public TapAdNativeImpl(Context context, TapAdConfig config) {
        this.feedAdCaches = new WeakHashMap<>();
        this.feedExposureHandler = new FeedExposureHandler(this);
        // Shows the floating dialog for a feed ad. It then runs the ad's interaction at once when
        // the matching interaction info has triggerMode 1: fromView selects the view interaction
        // info, otherwise the button one is used.
        this.floatingDialogListener = new FeedAdImpl.FloatingDialogListener() {
            @Override
            public final void showFloatingDialog(TapFeedAd ad, boolean fromView) {
                FeedAdImpl feedAd = (FeedAdImpl) ad;
                // A feed ad whose context is gone opens nothing.
                if (feedAd.contextRef.get() == null) {
                    return;
                }

                Activity activity;
                View adView = feedAd.adView;
                if (adView != null) {
                    // The activity comes from the ad view's context first, and from the ad's
                    // stored context only when that yields none.
                    activity = ActivityUtils.findActivity(adView.getContext());
                } else {
                    activity = null;
                }

                if (activity == null) {
                    activity = ActivityUtils.findActivity(feedAd.contextRef.get());
                }

                if (ActivityUtils.isInvalid(activity)) {
                    return;
                }
                // A dialog that is still added blocks the new one, so a second request while one
                // is on screen is ignored. A dialog that exists but is no longer added is
                // dismissed and released first.
                FloatingDialogFragment currentDialog = TapAdNativeImpl.this.floatingAdDialog;
                if (currentDialog != null) {
                    if (currentDialog.isAdded()) {
                        return;
                    }
                    TapAdNativeImpl.this.dismissFloatingDialog();
                }

                AdInfo adInfo = feedAd.adInfo;
                Bundle bundle = new Bundle();
                FloatingDialogFragment dialog = new FloatingDialogFragment();
                bundle.putParcelable("extra_ad_info", adInfo);
                dialog.setArguments(bundle);
                // The field is set before show, so a failing show has to undo it, as done below.
                TapAdNativeImpl.this.floatingAdDialog = dialog;

                InteractionController controller = feedAd.interactionController;
                if (controller != null) {
                    // The fragment is new, so this matters only if it already has a controller.
                    // Its observer is moved off any other controller, and the contains check keeps
                    // one observer from being registered twice on the same controller.
                    InteractionController previousController = dialog.interactionController;
                    if (previousController != null && previousController != controller) {
                        FloatingDialogObserver previousObserver = dialog.controllerObserver;
                        if (previousObserver != null) {
                            previousController.observers.remove(previousObserver);
                        }
                    }

                    dialog.interactionController = controller;

                    if (dialog.controllerObserver == null) {
                        dialog.controllerObserver = new FloatingDialogObserver(dialog);
                    }

                    FloatingDialogObserver observer = dialog.controllerObserver;
                    if (observer != null && !controller.observers.contains(observer)) {
                        controller.observers.add(observer);
                    }
                }

                dialog.dialogListener = new FloatingDialogFragment.DialogListener() {
                };

                try {
                    // If show throws anything, the field is cleared only when it still refers to
                    // this dialog, the dialog is released, and the trigger step is skipped.
                    dialog.show(activity.getFragmentManager(), "FloatingDialogFragment");
                } catch (Throwable showError) {
                    if (TapAdNativeImpl.this.floatingAdDialog == dialog) {
                        TapAdNativeImpl.this.floatingAdDialog = null;
                    }

                    dialog.release();
                    return;
                }

                InteractionInfo interactionInfo;
                if (fromView) {
                    interactionInfo = feedAd.adInfo.viewInteractionInfo;
                } else {
                    interactionInfo = feedAd.adInfo.btnInteractionInfo;
                }

                // A triggerMode of 1 needs a non-null interactionController on the ad, since it is
                // read here without a check.
                if (interactionInfo != null && (1 == interactionInfo.triggerMode)) {
                    feedAd.interactionController.perform(new InteractionController.InteractAction(feedAd.adInfo));
                }

            }
        };
        this.contextRef = new WeakReference<>(context);
        this.adCache = new AdCache();
        this.config = config;
        this.clickTracker = new ClickTracker();
        // The default feed tracker is created only when the context resolves to an activity; any
        // Exception from FeedTrackers.obtain leaves it null.
        Activity localActivity = ActivityUtils.findActivity(context);
        if (localActivity != null) {
            try {
                this.defaultFeedAdCache = FeedTrackers.obtain(localActivity);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Static bridges give other classes access to the private fetch, preload and bidding helpers;
     * each one only forwards its arguments.
     */
    public static AdInfo callFetchInterstitialAdInfo(TapAdNativeImpl impl, AdRequest request) {
        return impl.fetchInterstitialAdInfo(request);
    }

    public static void callDispatchBiddingResult(TapAdNativeImpl impl, AdType adType, boolean isWin, AdInfo adInfo, Map params) {
        impl.dispatchBiddingResult(adType, isWin, adInfo, params);
    }

    public static AdInfo callFetchRewardedAdInfo(TapAdNativeImpl impl, AdRequest request) {
        return impl.fetchRewardedAdInfo(request);
    }

    public static AdInfo callFetchRewardedAdInfoDup(TapAdNativeImpl impl, AdRequest request) {
        return impl.fetchRewardedAdInfoDup(request);
    }

    public static AdInfo callFetchSplashAdInfo(TapAdNativeImpl impl, AdRequest request) {
        return impl.fetchSplashAdInfo(request);
    }

    public static List callFetchFeedAdList(TapAdNativeImpl impl, AdRequest request) {
        return impl.fetchFeedAdList(request);
    }

    public static AdInfo callPreloadBannerImage(TapAdNativeImpl impl, AdInfo info) {
        return impl.preloadBannerImage(info);
    }

    public static AdInfo callFetchBannerAdInfo(TapAdNativeImpl impl, AdRequest request) {
        return impl.fetchBannerAdInfo(request);
    }

    /**
     * Returns null once the weakly held context is collected.
     */
    @Override
    public final Context getContext() {
        return this.contextRef.get();
    }

    @Override
    public final void dispose() {
        // The dialog goes first. Then every video player is released and detached from its view,
        // so the views no longer hold a player or a player listener.
        dismissFloatingDialog();
        for (Map.Entry entry : (Set<Map.Entry>) this.videoViews.entrySet()) {
            FeedAdVideoView videoContainer = (FeedAdVideoView) entry.getValue();
            if (videoContainer != null) {
                VideoPlayer mediaPlayer = videoContainer.videoPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    videoContainer.videoPlayer = null;
                    videoContainer.playerListener = null;
                }
            }
        }
        this.videoViews.clear();

        // These are static caches of FeedViewCache, so they are emptied for every instance, not
        // just this one.
        FeedViewCache.cachedViews.clear();
        FeedViewCache.cachedAds.clear();

        try {
            // Each tracker is stopped and its handler's pending callbacks and messages are
            // dropped. Any Throwable is swallowed, so the collections below are still cleared.
            for (Map.Entry<Context, VisibilityTracker<TapFeedAd>> entry : this.feedAdCaches.entrySet()) {
                VisibilityTracker tracker = entry.getValue();
                if (tracker != null) {
                    tracker.stop();
                    tracker.handler.removeCallbacksAndMessages(null);
                    tracker.trackedItems.clear();
                }
            }
        } catch (Throwable ignore) {
        }

        // dispose leaves shownTrackIds and activeInterstitialIds as they are.
        this.feedAdCaches.clear();
        this.exposedViews.clear();
        this.sortedViewHolders.clear();
    }

    public final void dismissFloatingDialog() {

        // The field is cleared before any dismissal work, so code running during dismissal sees no
        // dialog. Each later step has its own try, so one failing step does not skip release.
        FloatingDialogFragment dialog = this.floatingAdDialog;
        this.floatingAdDialog = null;
        if (dialog == null) {
            return;
        }

        try {
            if (dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
        } catch (Throwable ignore) {
        }

        try {
            dialog.dialogListener = null;
        } catch (Throwable ignore) {
        }

        try {
            dialog.release();
        } catch (Throwable ignore) {
        }
    }

    private void dispatchBiddingResult(AdType adType, boolean isWin, AdInfo adInfo, Map params) {
        // Only forwards to reportBiddingResult.
        reportBiddingResult(adType, isWin, adInfo, params);
    }

    /**
     * Sends a bid outcome as a notice URL and, for an ad with a valid win notice URL, also as an
     * EventReporter event. Without an AdInfo, only a loss is sent, and a win sends nothing. params
     * is written to, so it must be a mutable map.
     */
    @Override
    public final void reportBiddingResult(AdType adType, boolean isWin, AdInfo adInfo, Map<String, Object> params) {
        Endpoints endpoints = ServerConfig.Holder.INSTANCE.endpoints;
        String reportUrl = null;
        // params must be non-null here: media_id is put into it before the loss URL is built from
        // the configured loss notice endpoint.
        if (adInfo == null) {
            if (!isWin) {
                params.put("media_id", this.config.mMediaId);
                reportUrl = UrlUtils.appendParams(endpoints.lossNoticeUrl, params);
                MonitorReporter.report(reportUrl, null, null);
            }
            return;
        }

        String errorMessage;
        // With an AdInfo, adType and params must be non-null and the first win notice URL must be
        // valid; otherwise only an error is logged. That same first URL is the base for both the
        // win notice and the loss notice.
        if (adType != null && params != null) {
            if (adInfo.winNoticeUrls != null && adInfo.winNoticeUrls.size() != 0 && UrlUtils.isValidUrl(adInfo.winNoticeUrls.get(0))) {
                adType.name();
                reportUrl = adInfo.winNoticeUrls.get(0);
                params.toString();

                try {
                    // reportParams copies the caller's params before any change and adds media_id
                    // and space_id. It becomes the query of the notice URL and the source of the
                    // event fields.
                    Map<String, Object> reportParams = new HashMap<>(params);
                    reportParams.put("media_id", this.config.mMediaId);
                    reportParams.put("space_id", adInfo.spaceId);
                    if (isWin) {
                        // A caller's expect_cost_price is replaced in params by an encoded price,
                        // which feeds the macro replacement in the win URL. The copy in
                        // reportParams keeps the raw expect_cost_price for the event below.
                        if (params.containsKey("expect_cost_price")) {
                            Object expectCost = params.get("expect_cost_price");
                            params.remove("expect_cost_price");
                            params.put("price", PriceEncoder.encode(String.valueOf(expectCost)));
                        }

                        reportParams.put("dsp_track_id", adInfo.trackId);
                        reportParams.put("x_code", String.valueOf(40207003));
                        // Macros in the win notice URL are filled from params, then reportParams,
                        // including dsp_track_id and x_code, is appended as parameters.
                        String winUrl = UrlUtils.appendParams(UrlUtils.replaceMacros(reportUrl, params), reportParams);
                        MonitorReporter.report(winUrl, null, null);
                        TrackBackData trackBackData = adInfo.trackBackData;
                        // The request id of the track-back data, when present, is the event's
                        // trace id.
                        String traceId = trackBackData != null ? trackBackData.requestId : null;

                        Double winPrice = null;
                        // win_price may be a Number or text, and text that does not parse gives
                        // null: "12.5" gives 12.5, "abc" gives null. A null win price is reported
                        // as 0.0.
                        Object value = reportParams.get("win_price");
                        if (value != null) {
                            if (value instanceof Number) {
                                winPrice = ((Number) value).doubleValue();
                            } else {
                                try {
                                    winPrice = Double.parseDouble(String.valueOf(value));
                                } catch (Throwable ignore) {
                                    winPrice = null;
                                }
                            }
                        }

                        Double expectCostPrice = null;
                        value = reportParams.get("expect_cost_price");
                        if (value != null) {
                            if (value instanceof Number) {
                                expectCostPrice = ((Number) value).doubleValue();
                            } else {
                                try {
                                    expectCostPrice = Double.parseDouble(String.valueOf(value));
                                } catch (Throwable ignore) {
                                    expectCostPrice = null;
                                }
                            }
                        }

                        // price comes only from a price the caller put in params. When that is
                        // absent, an encoded win_price is used, and if encoding throws the price
                        // stays null.
                        String price = (String) reportParams.get("price");

                        if (price == null && winPrice != null) {
                            try {
                                price = PriceEncoder.encode(String.valueOf(winPrice));
                            } catch (Throwable ignore) {
                            }
                        }

                        String mediaIdValue = null;
                        // The configured media id is used unless it is empty or "0". In that case
                        // a positive adInfo.mediaId replaces it: config 0 with adInfo.mediaId 1234
                        // reports "1234".
                        if (config != null) {
                            mediaIdValue = String.valueOf(config.mMediaId);
                        }

                        if (mediaIdValue == null || mediaIdValue.length() == 0 || "0".equals(mediaIdValue)) {
                            long mediaId = adInfo.mediaId;
                            if (mediaId > 0L) {
                                mediaIdValue = String.valueOf(mediaId);
                            }
                        }

                        EventReporter.getInstance().reportWin(traceId, adInfo.trackId, adType, adInfo.spaceId.longValue(),
                                winPrice != null ? winPrice.doubleValue() : 0.0, expectCostPrice, price, mediaIdValue);
                    } else {
                        // The loss branch merges params into reportParams again and adds req_uuid
                        // and request_id from the track-back data. buildLossUrl then combines the
                        // win notice URL, the loss endpoint and these parameters.
                        reportParams.putAll(params);
                        if (adInfo.trackBackData != null) {
                            reportParams.put("req_uuid", adInfo.trackBackData.reqUuid);
                            reportParams.put("request_id", adInfo.trackBackData.requestId);
                        }
                        String lossUrl = UrlUtils.buildLossUrl(reportUrl, endpoints.lossNoticeUrl, reportParams);
                        MonitorReporter.report(lossUrl, null, null);
                        TrackBackData trackBackData = adInfo.trackBackData;
                        String traceId = trackBackData != null ? trackBackData.requestId : null;

                        Integer lossReason = null;
                        // lose_reason is parsed like win_price; an absent or unparseable value is
                        // sent as -1 with a null name.
                        Object value = reportParams.get("lose_reason");
                        if (value != null) {
                            if (value instanceof Number) {
                                lossReason = ((Number) value).intValue();
                            } else {
                                try {
                                    lossReason = Integer.parseInt(String.valueOf(value));
                                } catch (Throwable ignore) {
                                    lossReason = null;
                                }
                            }
                        }

                        String lossReasonName = null;
                        if (lossReason != null) {
                            // Known reason codes get a name, and others keep their number as text:
                            // "101" becomes 101 and NOT_COMPETITION, while 7 becomes "7".
                            switch (lossReason) {
                                case 1:
                                    lossReasonName = "LOW_PRICE";
                                    break;
                                case 2:
                                    lossReasonName = "NO_AD";
                                    break;
                                case 101:
                                    lossReasonName = "NOT_COMPETITION";
                                    break;
                                case 10001:
                                    lossReasonName = "OTHER";
                                    break;
                                default:
                                    lossReasonName = String.valueOf(lossReason);
                                    break;
                            }
                        }

                        Double highestLossPrice = null;
                        // highest_loss_price and adn_id are parsed the same way, to a Double and
                        // an Integer, with null for absent or unparseable values.
                        value = reportParams.get("highest_loss_price");
                        if (value != null) {
                            if (value instanceof Number) {
                                highestLossPrice = ((Number) value).doubleValue();
                            } else {
                                try {
                                    highestLossPrice = Double.parseDouble(String.valueOf(value));
                                } catch (Throwable ignore) {
                                    highestLossPrice = null;
                                }
                            }
                        }

                        Integer winAdnId = null;
                        value = reportParams.get("adn_id");
                        if (value != null) {
                            if (value instanceof Number) {
                                winAdnId = ((Number) value).intValue();
                            } else {
                                try {
                                    winAdnId = Integer.parseInt(String.valueOf(value));
                                } catch (Throwable ignore) {
                                    winAdnId = null;
                                }
                            }
                        }

                        TrackBackData reportTrackBackData = adInfo.trackBackData;
                        // The track-back reqUuid goes with the loss event.
                        String reportDataInfo = reportTrackBackData != null ? reportTrackBackData.reqUuid : null;

                        EventReporter.getInstance().reportLoss(traceId, adInfo.trackId, adType, adInfo.spaceId.longValue(),
                                lossReason != null ? lossReason.intValue() : -1, lossReasonName, highestLossPrice, winAdnId, reportDataInfo);
                    }
                } catch (Throwable ignore) {
                }
                // Once the URL checks pass, the method returns here even when a step above threw;
                // such a Throwable is swallowed and can leave the notice or the event unsent.
                return;
            }
            errorMessage = "reportBiddingResult illegal url";
        } else {
            errorMessage = "reportBiddingResult illegal params";
        }
        // Reached only when adType, params or the win notice URL fails the checks.
        TapADLogger.e(errorMessage);
    }

    /**
     * Returns null for an ad without materialInfo. Every feed ad shares this instance's default
     * tracker, video map, click tracker, dialog listener and exposure handler, and each gets its
     * own AdImagePreloader.
     */
    public final FeedAdImpl createFeedAd(AdInfo info) {
        if ((info.materialInfo == null)) {
            return null;
        }
        return new FeedAdImpl(info, this.contextRef, defaultFeedAdCache, videoViews, this.clickTracker, this.floatingDialogListener, new AdImagePreloader(this), this.feedExposureHandler);
    }

    /**
     * An ad is valid unless its first video or html material has an expireTime other than -1 that
     * lies before now in seconds: expireTime 1000 against a clock of 2000 seconds is invalid. A
     * null info, null materialInfo, another material type or an empty list counts as valid.
     * materialType indexes MaterialType.values(), so it has to be within the enum's range.
     */
    public static boolean isMaterialValid(AdInfo info) {
        boolean valid = true;
        if (info != null && info.materialInfo != null) {
            MaterialInfo materialInfo = info.materialInfo;
            if (MaterialType.values()[materialInfo.materialType] == MaterialType.MaterialType_video && materialInfo.videoInfoList.size() > 0) {
                long expireTime = info.materialInfo.videoInfoList.get(0).expireTime;
                return expireTime != -1L && expireTime < System.currentTimeMillis() / 1000L ? false : valid;
            }
            MaterialInfo htmlMaterialInfo = info.materialInfo;
            if (MaterialType.values()[htmlMaterialInfo.materialType] == MaterialType.MaterialType_html && htmlMaterialInfo.htmlInfoList.size() > 0) {
                long expireTime = info.materialInfo.htmlInfoList.get(0).expireTime;
                if (expireTime != -1L && expireTime < System.currentTimeMillis() / 1000L) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * renderStyles must be non-null; orientation 1 picks the landscape activity and any other
     * value picks the portrait one.
     */
    public static Intent buildAdActivityIntent(Activity activity, AdInfo info) {
        MaterialInfo materialInfo = info.materialInfo;
        // Material type 5 is shown by the playable activities.
        if (materialInfo != null && 5 == materialInfo.materialType) {
            return new Intent(activity,
                    info.renderStyles.orientation != 1 ? Stub_Playable_Portrait_Activity.class
                            : Stub_Playable_Landscape_Activity.class);
        }
        return new Intent(activity,
                info.renderStyles.orientation != 1 ? Stub_Standard_Portrait_Activity.class
                        : Stub_Standard_Landscape_Activity.class);
    }

    private List fetchFeedAdList(AdRequest request) {

        // An empty result throws a no-ad error with an empty request id.
        List<AdInfo> adInfoList = AdCache.fetchAds(request, this.config, AdType.NativeFeedAd);

        if (adInfoList.isEmpty()) {
            ErrorCode errorCode = ErrorCode.COMMON_NO_AD_ERROR;
            AdLoadException exception = new AdLoadException(errorCode.errorType.code, errorCode.message, "");
            throw new RuntimeException(exception);
        } else {
            Long mediaId = this.config.mMediaId;
            long minaId = request.minaId;
            List feedAdList = new ArrayList();

            for (int i = 0; i < adInfoList.size(); i++) {
                AdInfo info = adInfoList.get(i);
                // Every fetched ad gets the configured media id and the request's minaId before
                // wrapping. Ads without materialInfo are dropped, so the returned list can be
                // empty even though ads were fetched.
                info.mediaId = mediaId;
                info.minaId = minaId;
                FeedAdImpl feedAd = this.createFeedAd(info);
                if (feedAd != null) {
                    feedAdList.add(feedAd);
                }
            }
            return feedAdList;
        }
    }

    private AdInfo fetchSplashAdInfo(AdRequest request) {

        AdCache cache = this.adCache;
        TapAdConfig cfg = this.config;
        AdType adType = AdType.SplashAd;
        // The request is checked for the splash type before any cache access.
        AdCache.checkRequest(request, adType);
        String storedTrackIds = "";
        List adInfoList;

        // Use the cached bid response when it still has ads, otherwise request a new one.
        loaded:
        {
            // Every path fills adInfoList: a parsed cached response, a fresh bid, or
            // cache.defaultAds. defaultAds is used when the config is null, the media key is
            // shorter than 64 characters, the bid yields no ads, or anything throws. The media key
            // past its first 32 characters is the key for both decrypting and encrypting the
            // stored response.
            try {
                if (cfg != null) {
                    String mediaKey = cfg.mMediaKey;
                    if (mediaKey != null && mediaKey.length() >= 64) {
                        try {
                            // A failure to read, decrypt, parse or convert the cached response
                            // falls through to a new bid request rather than to defaultAds.
                            String responseKey = AdCache.responseKey(cfg.mMediaId, request.spaceId);
                            String cachedResponse = cache.storage.get(responseKey, String.class, 2);
                            TapAdResp.BidResponse response = TapAdResp.BidResponse.parseFrom(CryptoUtils.decrypt(cachedResponse == null ? "" : cachedResponse,
                                    cfg.mMediaKey.substring(32)));
                            if (response.getAdsCount() > 0) {
                                com.tapsdk.tapad.protobuf.Internal.ProtobufList<TapAdResp.AdObject> ads = response.getAdsList();
                                try {
                                    adInfoList = cache.parseAds(ads, request, cfg, response);
                                    break loaded;
                                } catch (Exception ignore) {
                                }
                            }
                        } catch (Throwable ignore) {
                        }

                        // The new response is encrypted and stored even when it has no ads,
                        // replacing the cached one.
                        TapAdResp.BidResponse response = AdCache.requestBid(request, cfg);
                        System.currentTimeMillis();

                        if (response != null) {
                            String responseKey = AdCache.responseKey(cfg.mMediaId, request.spaceId);
                            byte[] responseBytes = response.toByteArray();
                            String encryptedResponse = CryptoUtils.encrypt(cfg.mMediaKey.substring(32), responseBytes);
                            cache.storage.put(responseKey, encryptedResponse, 2);

                            if (response.getAdsCount() > 0) {
                                ArrayList adInfos = new ArrayList();
                                ArrayList trackIds = new ArrayList();

                                // Each ad is tagged with track-back data built from the response's
                                // request id and reqUuid and the request's space id, and its track
                                // id is collected.
                                for (TapAdResp.AdObject adObject : response.getAdsList()) {
                                    trackIds.add(adObject.getTrackId());
                                    String requestId = response.getRequestId();
                                    String reqUuid = response.getReqUuid();
                                    long spaceId = request.spaceId;
                                    TrackBackData trackBackData = new TrackBackData(requestId, reqUuid, spaceId);
                                    adInfos.add(new AdInfo(adObject, trackBackData));
                                }

                                // The track ids are stored as Arrays.toString text, such as [a,
                                // b], after the old entry is removed. A cached response does not
                                // rewrite this list, so the stored ids decide which cached ads
                                // remain showable.
                                String trackIdsKey = AdCache.trackIdsKey(cfg.mMediaId, request.spaceId);
                                cache.remove(AdCache.trackIdsKey(cfg.mMediaId, request.spaceId));
                                String[] trackIdArray = new String[trackIds.size()];
                                trackIds.toArray(trackIdArray);
                                String trackIdsValue = Arrays.toString(trackIdArray);
                                cache.storage.put(trackIdsKey, trackIdsValue, 2);
                                adInfoList = adInfos;
                            } else {
                                adInfoList = cache.defaultAds;
                            }
                        } else {
                            adInfoList = cache.defaultAds;
                        }
                    } else {
                        adInfoList = cache.defaultAds;
                    }
                } else {
                    adInfoList = cache.defaultAds;
                }
            } catch (Throwable ignore) {
                adInfoList = cache.defaultAds;
            }
        }

        ArrayList validAds = new ArrayList();

        // Only ads with an image whose track id is still stored can be shown.
        cache = this.adCache;
        cfg = this.config;
        String representsKey = AdCache.trackIdsKey(cfg.mMediaId, request.spaceId);
        String representsString = cache.storage.get(representsKey, String.class, 2);
        if (representsString == null) {
            representsString = "";
        }

        String[] storedIds;
        // Parsing reverses that format: [a, b] loses its brackets and is split on comma plus space
        // into a and b. A text of two characters or fewer, such as [], gives no ids, and
        // duplicates collapse.
        if (representsString.length() > 2) {
            List<String> idList = Arrays.asList(representsString.substring(1, representsString.length() - 1).split(", "));
            HashSet<String> idSet = new HashSet<>(idList);
            storedIds = new String[idSet.size()];
            new ArrayList<>(idSet).toArray(storedIds);
        } else {
            storedIds = new String[0];
        }

        List<String> storedIdList = Arrays.asList(storedIds);
        ArrayList<String> storedIdCopy = new ArrayList<>(storedIdList);
        HashSet<String> storedIdSet = new HashSet<>(storedIdCopy);

        for (AdInfo info : (List<AdInfo>) adInfoList) {
            MaterialInfo materialInfo = info.materialInfo;
            // Ads are kept in adInfoList order, so the first ad that has an image and a
            // still-stored track id is the one returned.
            if (materialInfo != null && !materialInfo.imageInfoList.isEmpty() && storedIdSet.contains(info.trackId)) {
                validAds.add(info);
            }
        }

        if (!validAds.isEmpty()) {
            // The chosen ad's track id is taken out of the stored list before the ad is returned.
            AdInfo adInfo = (AdInfo) validAds.get(0);
            TapAdConfig adConfig = this.config;
            adInfo.mediaId = adConfig.mMediaId;
            adInfo.minaId = request.minaId;
            AdCache trackIdCache = this.adCache;
            String id = adInfo.trackId;
            String key = AdCache.trackIdsKey(adConfig.mMediaId, request.spaceId);
            String represents = trackIdCache.storage.get(key, String.class, 2);
            if (represents != null) {
                storedTrackIds = represents;
            }

            String[] vals;
            if (storedTrackIds.length() > 2) {
                List<String> idList = Arrays.asList(storedTrackIds.substring(1, storedTrackIds.length() - 1).split(", "));
                HashSet<String> idSet = new HashSet<>(idList);
                vals = new String[idSet.size()];
                new ArrayList<>(idSet).toArray(vals);
            } else {
                vals = new String[0];
            }

            // Example: stored [a, b] and ad a leave [b]. A later call showing b empties the set,
            // which removes the cached response so the next call requests a new bid, and [] is
            // stored. The order of the remaining ids follows HashSet iteration.
            if (vals.length > 0) {
                List<String> valList = Arrays.asList(vals);
                HashSet<String> remainingIds = new HashSet<>(valList);
                remainingIds.remove(id);
                if (remainingIds.size() == 0) {
                    trackIdCache.remove(AdCache.responseKey(adConfig.mMediaId, request.spaceId));
                }

                ArrayList<String> remainingList = new ArrayList<>(remainingIds);
                String remainingKey = AdCache.trackIdsKey(adConfig.mMediaId, request.spaceId);
                trackIdCache.remove(AdCache.trackIdsKey(adConfig.mMediaId, request.spaceId));
                String[] remainingArray = new String[remainingList.size()];
                remainingList.toArray(remainingArray);
                String remainingValue = Arrays.toString(remainingArray);
                trackIdCache.storage.put(remainingKey, remainingValue, 2);
            }

            return adInfo;
        }

        // When no ad has both an image and a stored track id, a no-ad error is thrown.
        ErrorCode errorCode = ErrorCode.COMMON_NO_AD_ERROR;
        int code = errorCode.errorType.code;
        String message = errorCode.message;
        AdLoadException exception = new AdLoadException(code, message, "");
        throw new RuntimeException(exception);
    }

    private AdInfo fetchBannerAdInfo(AdRequest request) {

        // Banner takes the first fetched ad with no material expiry check; the request id travels
        // in the no-ad exception.
        List<AdInfo> adInfoList = AdCache.fetchAds(request, this.config, AdType.Banner);
        if (adInfoList.isEmpty()) {
            ErrorCode errorCode = ErrorCode.COMMON_NO_AD_ERROR;
            AdLoadException exception = new AdLoadException(errorCode.errorType.code, errorCode.message, request.requestId);
            throw new RuntimeException(exception);
        } else {
            AdInfo adInfo = adInfoList.get(0);
            adInfo.mediaId = this.config.mMediaId;
            adInfo.minaId = request.minaId;

            return adInfo;
        }
    }

    /**
     * Same steps as fetchRewardedAdInfo: it takes the first rewarded ad and throws a no-ad error
     * when there is none. An expired material throws COMMON_INIT_ERROR; otherwise media id and
     * minaId are stamped.
     */
    private AdInfo fetchRewardedAdInfoDup(AdRequest request) {

        List<AdInfo> adInfoList = AdCache.fetchAds(request, this.config, AdType.RewardedAd);

        if (adInfoList.isEmpty()) {
            ErrorCode errorCode = ErrorCode.COMMON_NO_AD_ERROR;
            AdLoadException exception = new AdLoadException(errorCode.errorType.code, errorCode.message, request.requestId);
            throw new RuntimeException(exception);
        } else {
            AdInfo adInfo = adInfoList.get(0);

            if (!isMaterialValid(adInfo)) {
                ErrorCode errorCode = ErrorCode.COMMON_INIT_ERROR;
                AdLoadException exception = new AdLoadException(errorCode.errorType.code, errorCode.message, request.requestId);
                throw new RuntimeException(exception);
            } else {
                adInfo.mediaId = this.config.mMediaId;
                adInfo.minaId = request.minaId;
                return adInfo;
            }
        }
    }

    /**
     * Unlike loadRewardVideoAd, this path applies no DebounceGuard check and reports through
     * RewardVideoLoadCallback, which also receives the extra ListenerRegistry listener.
     */
    public final void loadRewardVideoAdInternal(AdRequest adRequest, RewardVideoAdListener callback, ListenerRegistry.RewardVideoListener adCallback) {
        if (this.config == null) {
            callback.onError(SdkErrorCode.NOT_INITIALIZED.code, "SDK 未初始化");
        } else {
            TaskUtils.Task task = TaskUtils.async(new AdFetchCallable(this, adRequest, 3));
            RewardVideoLoadCallback sdkCallback = new RewardVideoLoadCallback(adRequest, callback, this, adCallback);
            task.enqueue(sdkCallback);
        }
    }

    @Override
    public final void loadRewardVideoAd(final AdRequest request, final RewardVideoAdListener listener) {
        if (config == null) {
            listener.onError(SdkErrorCode.NOT_INITIALIZED.code, "SDK 未初始化");
        } else {
            // DebounceGuard is keyed by ad type and space id; a refused request gets
            // REQUEST_TOO_FREQUENT and starts no fetch.
            if (!DebounceGuard.shouldRequest(AdType.RewardedAd, String.valueOf(request.spaceId))) {
                listener.onError(SdkErrorCode.REQUEST_TOO_FREQUENT.code, "请求过于频繁");
            } else {
                HashMap rewardParams = new HashMap();
                rewardParams.put("space_id", request.spaceId);
                rewardParams.put("user_id", request.userId);
                rewardParams.put("reward_name", request.rewardName);
                rewardParams.put("reward_amount", request.rewardAmount);
                TaskUtils.Task task = TaskUtils.async(new AdFetchCallable(this, request, 5));
                TaskUtils.TaskCallback sdkCallback = new TaskUtils.TaskCallback() {

                    @Override
                    public final void onError(Exception exception) {
                        ErrorReporter.reportError(exception, listener, request.spaceId, AdType.RewardedAd);
                    }

                    @Override
                    public final void onResult(Object result) {
                        AdInfo info = (AdInfo) result;
                        // A loaded ad triggers onRewardVideoAdLoad and then onRewardVideoCached,
                        // each with its own RewardVideoAdImpl built from the same request and
                        // info; a null listener gets nothing.
                        if (listener != null) {
                            listener.onRewardVideoAdLoad(new RewardVideoAdImpl(request, TapAdNativeImpl.this, info));
                            listener.onRewardVideoCached(new RewardVideoAdImpl(request, TapAdNativeImpl.this, info));
                        }
                    }
                };
                task.enqueue(sdkCallback);
            }
        }
    }

    private AdInfo fetchRewardedAdInfo(AdRequest request) {

        // Takes the first rewarded ad and rejects it with COMMON_INIT_ERROR when isMaterialValid
        // finds its material expired.
        List<AdInfo> adInfoList = AdCache.fetchAds(request, this.config, AdType.RewardedAd);
        if (adInfoList.isEmpty()) {
            ErrorCode errorCode = ErrorCode.COMMON_NO_AD_ERROR;
            AdLoadException exception = new AdLoadException(errorCode.errorType.code, errorCode.message, request.requestId);
            throw new RuntimeException(exception);
        } else {
            AdInfo adInfo = adInfoList.get(0);

            if (!isMaterialValid(adInfo)) {
                ErrorCode errorCode = ErrorCode.COMMON_INIT_ERROR;
                AdLoadException exception = new AdLoadException(errorCode.errorType.code, errorCode.message, request.requestId);
                throw new RuntimeException(exception);
            } else {
                adInfo.mediaId = this.config.mMediaId;
                adInfo.minaId = request.minaId;
                return adInfo;
            }
        }
    }


    @Override
    public final void loadSplashAd(final AdRequest request, final SplashAdListener listener) {
        if (config == null) {
            listener.onError(SdkErrorCode.NOT_INITIALIZED.code, "SDK 未初始化");
        } else {
            if (!DebounceGuard.shouldRequest(AdType.SplashAd, String.valueOf(request.spaceId))) {
                listener.onError(SdkErrorCode.REQUEST_TOO_FREQUENT.code, "请求过于频繁");
            } else {
                TaskUtils.Task task = TaskUtils.async(new AdFetchCallable(this, request, 2));
                TaskUtils.TaskCallback callback = new TaskUtils.TaskCallback() {

                    @Override
                    public final void onError(Exception exception) {
                        ErrorReporter.reportError(exception, listener, request.spaceId, AdType.SplashAd);
                    }

                    @Override
                    public final void onResult(Object result) {
                        AdInfo info = (AdInfo) result;
                        // The splash image is preloaded through the application context, only
                        // while the context is alive and the ad has an image; the listener gets
                        // the wrapper either way.
                        Context context = contextRef.get();
                        if (context != null && info != null) {
                            MaterialInfo materialInfo = info.materialInfo;
                            if (materialInfo != null && !materialInfo.imageInfoList.isEmpty()) {
                                Glide.with(context.getApplicationContext()).load(info.materialInfo.imageInfoList.get(0).imageUrl).preload();
                            }
                        }
                        listener.onSplashAdLoad(new SplashAdWrapper(TapAdNativeImpl.this, info));
                    }
                };
                task.enqueue(callback);
            }
        }
    }

    @Override
    public final void loadBannerAd(AdRequest request, BannerAdListener listener) {
        if (config == null) {
            listener.onError(SdkErrorCode.NOT_INITIALIZED.code, "SDK 未初始化");
        } else {
            // Banner loads are not debounced; BannerAdLoadCallback turns the result into a
            // BannerAdImpl.
            TaskUtils.Task task = TaskUtils.async(new AdFetchCallable(this, request, 0));
            BannerAdLoadCallback callback = new BannerAdLoadCallback(this, listener, request);

            task.enqueue(callback);
        }
    }

    // Preloads the first image of the ad with Glide.
    private AdInfo preloadBannerImage(AdInfo adInfo) {
        // materialInfo must be non-null. The preload uses the image's declared size and is skipped
        // without an activity (collected, or a context that is none) and for a destroyed or
        // finishing one, where Glide would refuse to start a load.
        if (!adInfo.materialInfo.imageInfoList.isEmpty()) {
            ImageInfo info = adInfo.materialInfo.imageInfoList.get(0);
            Activity activity = ActivityUtils.findActivity(contextRef.get());
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                Glide.with(activity).load(info.imageUrl).preload(info.width, info.height);
            }
        }

        return adInfo;
    }

    private AdInfo fetchInterstitialAdInfo(AdRequest request) {

        // Interstitials take the first fetched ad and apply the same expiry check as rewarded ads.
        List<AdInfo> adInfoList = AdCache.fetchAds(request, this.config, AdType.InterstitialAd);

        if (adInfoList.isEmpty()) {
            ErrorCode errorCode = ErrorCode.COMMON_NO_AD_ERROR;
            AdLoadException exception = new AdLoadException(errorCode.errorType.code, errorCode.message, request.requestId);
            throw new RuntimeException(exception);
        } else {
            AdInfo adInfo = adInfoList.get(0);


            if (!isMaterialValid(adInfo)) {
                ErrorCode errorCode = ErrorCode.COMMON_INIT_ERROR;
                AdLoadException exception = new AdLoadException(errorCode.errorType.code, errorCode.message, request.requestId);
                throw new RuntimeException(exception);
            } else {
                adInfo.mediaId = this.config.mMediaId;
                adInfo.minaId = request.minaId;

                return adInfo;
            }
        }
    }

    @Override
    public final void loadFeedAd(AdRequest request, FeedAdListener listener) {

        String requestId = request.requestId;
        if (this.config == null) {
            listener.onError(SdkErrorCode.NOT_INITIALIZED.code, "SDK 未初始化");
        } else {
            // Feed loads are not debounced; FeedAdLoadCallback hands the list to the listener
            // unchanged.
            TaskUtils.Task task = TaskUtils.async(new AdFetchCallable(this, request, 4));
            FeedAdLoadCallback callback = new FeedAdLoadCallback(listener, request);
            task.enqueue(callback);
        }
    }

    @Override
    public final void loadInterstitialAd(final AdRequest request, final InterstitialAdListener listener) {
        if (this.config == null) {
            listener.onError(SdkErrorCode.NOT_INITIALIZED.code, "SDK 未初始化");
        } else {
            if (!DebounceGuard.shouldRequest(AdType.InterstitialAd, String.valueOf(request.spaceId))) {
                listener.onError(SdkErrorCode.REQUEST_TOO_FREQUENT.code, "请求过于频繁");
            } else {
                TaskUtils.Task fetchTask = TaskUtils.async(new AdFetchCallable(this, request, 1));
                AdImagePreloader preloader = new AdImagePreloader(this);
                // The callback is enqueued on the task that transforms the fetch result with
                // AdImagePreloader, so the listener receives that task's result rather than the
                // raw fetch.
                TaskUtils.Task preloadTask = TaskUtils.transform(fetchTask.future, preloader);
                TaskUtils.TaskCallback callback = new TaskUtils.TaskCallback() {

                    @Override
                    public final void onError(Exception exception) {
                        ErrorReporter.reportError(exception, listener, request.spaceId, AdType.InterstitialAd);
                    }

                    @Override
                    public final void onResult(Object result) {
                        AdInfo info = (AdInfo) result;
                        if (listener != null) {
                            listener.onInterstitialAdLoad(new InterstitialAdImpl(TapAdNativeImpl.this, request, info));
                        }
                    }
                };
                preloadTask.enqueue(callback);
            }
        }
    }

    /**
     * 展示插屏广告
     *
     * @param activity 显示广告的 Activity。
     * @param adInfo   广告元数据 AdInfo。
     * @param request  广告请求。
     * @param listener 广告交互监听器。
     */
    public final void showInterstitialAd(Activity activity, final AdInfo adInfo, final AdRequest request, TapInterstitialAd.InterstitialAdInteractionListener listener) {
        // An ad without a track id is not shown, since the track id is the key that stops a second
        // launch of the same ad.
        if ((adInfo == null) || (adInfo.trackId == null) || (adInfo.trackId.length() == 0)) {
            return;
        }
        // A launch for this track id is still open, so the call is ignored until onAdClose or
        // onError removes it.
        if (this.activeInterstitialIds.containsKey(adInfo.trackId)) {
            return;
        }

        Class<?> activityClass;
        // orientation 1 selects the landscape activity; a null renderStyles or any other value
        // selects portrait.
        if ((adInfo.renderStyles != null) && (adInfo.renderStyles.orientation == 1)) {
            activityClass = Stub_Landscape_Activity.class;
        } else {
            activityClass = Stub_Portrait_Activity.class;
        }

        Intent intent = new Intent(activity, activityClass);

        // The track id is marked before the activity starts. Only onAdClose and onError clear the
        // mark, so a launch that never reports either keeps this track id blocked.
        this.activeInterstitialIds.put(adInfo.trackId, Boolean.TRUE);

        // The listener is held weakly, so the registered callback does not keep it alive. Events
        // after its collection are dropped, while the track id is still released.
        final WeakReference<TapInterstitialAd.InterstitialAdInteractionListener> listenerRef = new WeakReference<>(listener);
        AdCallbackRegistry.Listener callback = new AdCallbackRegistry.Listener() {
            @Override
            public final void onAdClick() {
                TapInterstitialAd.InterstitialAdInteractionListener interactionListener = listenerRef.get();
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public final void onError(Throwable error) {
                TapAdNativeImpl.this.activeInterstitialIds.remove(adInfo.trackId);
                TapInterstitialAd.InterstitialAdInteractionListener interactionListener = listenerRef.get();
                if (interactionListener != null) {
                    String message = error.getMessage();
                    String requestId = request.requestId;
                    // The error is also reported through ErrorReporter with code 104001, but only
                    // while the listener is still reachable.
                    ErrorReporter.reportError(new AdLoadException(SdkErrorCode.SHOW_FAILED.code, message, requestId), null, request.spaceId, AdType.InterstitialAd);
                    interactionListener.onAdError();
                }
            }

            @Override
            public final void onAdClose() {
                TapAdNativeImpl.this.activeInterstitialIds.remove(adInfo.trackId);
                TapInterstitialAd.InterstitialAdInteractionListener interactionListener = listenerRef.get();
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }

            @Override
            public final void onAdShow() {
                TapInterstitialAd.InterstitialAdInteractionListener interactionListener = listenerRef.get();
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public final void onAdValidShow() {
                TapInterstitialAd.InterstitialAdInteractionListener interactionListener = listenerRef.get();
                if (interactionListener != null) {
                    interactionListener.onAdValidShow();
                }
            }
        };

        Bundle bundle = new Bundle();
        // The callback is registered under its hashCode, which also goes into the extras as c_id;
        // a hash equal to Integer.MIN_VALUE skips both.
        if (callback.hashCode() != Integer.MIN_VALUE) {
            int callbackId = callback.hashCode();
            AdCallbackRegistry.callbacks.put(callbackId, callback);
            bundle.putInt("c_id", callbackId);
        }

        // The ad info, the request and the literal type InterstitialAd travel as extras to the
        // started activity.
        bundle.putParcelable("data", adInfo);

        bundle.putParcelable("request", request);

        bundle.putString("adType", "InterstitialAd");

        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    @Override
    public final void pause() {
        // While paused, updateExposure neither reports nor changes playback; every known video
        // view is paused.
        this.paused = true;
        for (Map.Entry entry : (Set<Map.Entry>) this.videoViews.entrySet()) {
            FeedAdVideoView videoView = (FeedAdVideoView) entry.getValue();
            if (videoView != null) {
                videoView.pause();
            }
        }

    }

    @Override
    public final void resume() {
        // Only clears the flag. No video restarts here; playback resumes when a later exposure
        // update plays one.
        this.paused = false;
    }

    @Override
    public final int canSwitchPassiveConnection() {
        // Reads the passive native switch from ConfigManager, with 0 as the default.
        return ConfigManager.getValue("tapfeedad_passive_native_support_switch", Integer.class, 0);
    }

    @Override
    public final void sendLossNotification(String trackBackInfo, Map<String, Object> params) {
        try {
            // Only a parsed track-back adds to params: request_id and req_uuid when non-empty,
            // space_id when not negative. The loss then goes through reportBiddingResult with no
            // AdInfo, so it is sent to the loss notice endpoint and the Banner type plays no part.
            // A value that does not parse sends nothing, and any Throwable is swallowed.
            TrackBackData trackBackData = ErrorReporter.parseTrackBackData(trackBackInfo);
            if (trackBackData != null) {
                if (trackBackData.requestId != null && trackBackData.requestId.length() > 0) {
                    params.put("request_id", trackBackData.requestId);
                }

                if (trackBackData.reqUuid != null && trackBackData.reqUuid.length() > 0) {
                    params.put("req_uuid", trackBackData.reqUuid);
                }

                long spaceId = trackBackData.spaceId;
                if (spaceId >= 0L) {
                    params.put("space_id", spaceId);
                }
                reportBiddingResult(AdType.Banner, false, null, params);
            }
        } catch (Throwable ignore) {
        }
    }
}
