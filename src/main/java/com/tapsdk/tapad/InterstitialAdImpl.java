/*
 * Wraps one loaded interstitial AdInfo for the host app: it reports validity from the expiry time,
 * forwards bidding win and loss results to the native manager, and decides how to display the ad.
 * show first passes a debounce check. Material type 2 with render type 0 then launches a stub
 * activity, passing the ad, the request and a registered callback id through the intent extras.
 * Type 1, and type 2 with any other render type, go through the manager's showInterstitialAd
 * instead. The manager's activeInterstitialIds map is state shared across instances and stops a
 * second launch for the same track id.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.RenderStyles;
import com.tapsdk.tapad.stub.activity.Stub_Landscape_Activity;
import com.tapsdk.tapad.stub.activity.Stub_Portrait_Activity;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 插屏广告实现
 */
public final class InterstitialAdImpl implements TapInterstitialAd {
    public final AdInfo adInfo;
    public TapInterstitialAd.InterstitialAdInteractionListener interactionListener;
    public final TapAdNativeImpl manager;
    public final AdRequest request;

    public InterstitialAdImpl(TapAdNativeImpl manager, AdRequest request, AdInfo adInfo) {
        this.manager = manager;
        this.request = request;
        this.adInfo = adInfo;
    }

    @Override
    public boolean isValid() {
        // expireTime is treated as seconds and scaled to milliseconds before comparing with
        // Clock.now(); for example, expireTime 100 stays valid while the clock reads below 100000.
        return adInfo.expireTime * 1000L > Clock.now();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return this.adInfo.mediaExtraInfoMap;
    }

    @Override
    public void dispose() {
        // Type-2 material never posts a dismiss event here. For other types the event is sent only
        // when the remote switch equals 1 (the default of -1 counts as off) and the track id is
        // non-empty.
        if (adInfo.materialInfo.materialType == 2) return;
        if (ConfigManager.getValue("interstitial_dismiss_enable_switch", Integer.class, (Integer) (-1)) == 1) {
            String trackId = this.adInfo.trackId;
            if (trackId != null && trackId.length() > 0) {
                EventDispatcher.instance.post(new TrackEvents.DismissEvent(adInfo.trackId));
            }
        }
    }

    @Override
    public void setInteractionListener(TapInterstitialAd.InterstitialAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        manager.reportBiddingResult(AdType.InterstitialAd, true, this.adInfo, map);
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        manager.reportBiddingResult(AdType.InterstitialAd, false, this.adInfo, map);
    }

    @Override
    public long getPrice() {
        return adInfo.bidPrice;
    }

    @Override
    public void show(Activity activity) {
        if (!DebounceGuard.shouldShow(AdType.InterstitialAd, adInfo.trackId)) return;
        if (this.adInfo.materialInfo.materialType == 2) {
            // Only type 2 with render type 0 uses the stub activity; type 2 with any other render
            // type falls through to showInterstitialAd below.
            if (this.adInfo.renderStyles.renderType == 0) {
                TapInterstitialAd.InterstitialAdInteractionListener listener = this.interactionListener;
                String trackId = this.adInfo.trackId;
                // An empty track id, or one already present in activeInterstitialIds, stops the
                // launch, so the same ad cannot open two stub activities.
                if (trackId == null || trackId.length() == 0 || manager.activeInterstitialIds.containsKey(this.adInfo.trackId)) {
                    return;
                }
                manager.activeInterstitialIds.put(this.adInfo.trackId, Boolean.TRUE);
                RenderStyles renderStyles = this.adInfo.renderStyles;
                // Orientation 1 picks the landscape stub activity; any other orientation value
                // picks portrait.
                Class<?> activityClass = renderStyles != null && renderStyles.orientation == 1
                        ? Stub_Landscape_Activity.class
                        : Stub_Portrait_Activity.class;
                Intent intent = new Intent(activity, activityClass);
                // The registered callback holds the host listener only weakly, so the registry
                // entry does not keep that listener reachable.
                WeakReference<TapInterstitialAd.InterstitialAdInteractionListener> listenerRef = new WeakReference<>(listener);
                InterstitialActivityListener activityListener = new InterstitialActivityListener(manager, listenerRef, this.adInfo);
                Bundle bundle = new Bundle();
                // 回调按 hashCode 登记，展示页通过 c_id 取回
                if (activityListener.hashCode() != Integer.MIN_VALUE) {
                    int callbackId = activityListener.hashCode();
                    AdCallbackRegistry.callbacks.put(callbackId, activityListener);
                    bundle.putInt("c_id", callbackId);
                }
                bundle.putParcelable("data", this.adInfo);
                bundle.putParcelable("request", request);
                bundle.putString("adType", "InterstitialAd");
                intent.putExtras(bundle);
                activity.startActivity(intent);
                return;
            }
        } else {
            // Material types other than 1 and 2 show nothing at all.
            if (this.adInfo.materialInfo.materialType != 1) {
                return;
            }
        }
        manager.showInterstitialAd(activity, this.adInfo, this.request, this.interactionListener);
    }
}
