/*
 * Receives playback events for a reward video that is showing and turns the end of playback into
 * one answer for the pending plugin call. Close, skip and video error each resolve the pending
 * call, if there is one, with a "rewarded" flag, then clear the call and the stored ad. Close
 * reports the flag set by reward verification, while skip and error report false. Every other
 * event only logs.
 */
package pelvevia.callbacks;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.daldebex.stinktester.PelveVia;

public final class RewardVideoInteractionListener implements TapRewardVideoAd.RewardAdInteractionListener {
    public final PelveVia plugin;

    public RewardVideoInteractionListener(PelveVia plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onAdClick(TapRewardVideoAd ad) {
        Log.d("PelveVia", "Ad clicked");
    }

    @Override
    public final void onAdClose(TapRewardVideoAd ad) {
        Log.d("PelveVia", "Ad closed, verified=" + PelveVia.isRewardVerified(plugin));
        JSObject result = new JSObject();
        result.put("rewarded", PelveVia.isRewardVerified(plugin));
        if (PelveVia.getPendingCall(plugin) != null) {
            PelveVia.getPendingCall(plugin).resolve(result);
        }
        // Cleared after resolving, so a later event for the same ad does not resolve the same call
        // again.
        PelveVia.clearPendingCall(plugin);
        PelveVia.setRewardAd(plugin, null);
        // Only the close path resets the flag, so the next ad starts unverified; the skip and
        // error paths leave it as it is.
        PelveVia.setRewardVerified(plugin, false);
    }

    @Override
    public final void onAdShow(TapRewardVideoAd ad) {
        Log.d("PelveVia", "Ad shown");
    }

    @Override
    public final void onAdValidShow(TapRewardVideoAd ad) {
        Log.d("PelveVia", "Ad valid show");
    }

    @Override
    public final void onRewardVerify(TapRewardVideoAd ad, boolean verify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        Log.d("PelveVia", "Reward verify: " + verify);
        // A false verify is ignored rather than clearing the flag, so once set to true it stays
        // true until onAdClose. The reward amount, name and error arguments are not used.
        if (verify) {
            PelveVia.setRewardVerified(plugin, true);
        }
    }

    @Override
    public final void onSkippedVideo(TapRewardVideoAd ad) {
        Log.d("PelveVia", "Video skipped");
        JSObject result = new JSObject();
        // Skipping reports false whatever was verified before.
        result.put("rewarded", false);
        if (PelveVia.getPendingCall(plugin) != null) {
            PelveVia.getPendingCall(plugin).resolve(result);
        }
        PelveVia.clearPendingCall(plugin);
        PelveVia.setRewardAd(plugin, null);
    }

    @Override
    public final void onVideoComplete(TapRewardVideoAd ad) {
        Log.d("PelveVia", "Video complete");
    }

    @Override
    public final void onVideoError(TapRewardVideoAd ad) {
        Log.e("PelveVia", "Video error");
        JSObject result = new JSObject();
        result.put("rewarded", false);
        if (PelveVia.getPendingCall(plugin) != null) {
            PelveVia.getPendingCall(plugin).resolve(result);
        }
        PelveVia.clearPendingCall(plugin);
        PelveVia.setRewardAd(plugin, null);
    }
}
