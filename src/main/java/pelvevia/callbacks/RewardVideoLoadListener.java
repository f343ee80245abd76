/*
 * Handles the result of loading a reward video. A load error resolves the pending plugin call with
 * {"rewarded": false} and clears it. A loaded ad is stored on the plugin and then shown through
 * the plugin. Caching only logs.
 */
package pelvevia.callbacks;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.daldebex.stinktester.PelveVia;

public final class RewardVideoLoadListener implements TapAdNative.RewardVideoAdListener {
    
    public final PelveVia plugin;

    public RewardVideoLoadListener(PelveVia plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onError(int code, String message) {
        Log.e("PelveVia", "Ad load error: " + code + " " + message);
        JSObject result = new JSObject();
        result.put("rewarded", false);
        if (PelveVia.getPendingCall(plugin) != null) {
            PelveVia.getPendingCall(plugin).resolve(result);
        }
        // No ad was stored on this path, so only the call is cleared.
        PelveVia.clearPendingCall(plugin);
    }

    @Override
    public final void onRewardVideoAdLoad(TapRewardVideoAd ad) {
        Log.d("PelveVia", "Reward video ad loaded");
        // Stored before requestShowAd, which is passed only the plugin.
        PelveVia.setRewardAd(plugin, ad);
        PelveVia.requestShowAd(plugin);
    }

    @Override
    public final void onRewardVideoCached(TapRewardVideoAd ad) {
        Log.d("PelveVia", "Reward video cached");
    }
}
