/*
 * One static step: report the click, then launch or log, then notify the page. The click is
 * reported before the target check, so a click with no target is still counted, and the callback
 * fires in both cases.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.text.TextUtils;

import com.tapsdk.tapad.log.TapADLogger;

/**
 * Handles a click on a reward page's ad with what the click hands on (ClickParams): its click
 * monitor URLs go out with their headers (trigger type 1, a tap), its interaction runs through
 * AdActivityLauncher (a download tells the listener its progress), and the callback tells the page.
 */
public final class AdInteractionHandler {

    public static void handleClick(Activity activity, String trackId, ClickParams params,
                                   DownloadManager.DownloadListener downloadListener, InteractionCallback callback) {
        MonitorReporter.report(ClickMonitorBuilder.buildUrls(1, params.clickMonitorUrls), null, params.clickMonitorHeaders);
        // A download needs no click target; a landing page or deep link opens only with one.
        if (params.interactionType == 1 || !TextUtils.isEmpty(params.clickTarget)) {
            // Launched as a button click with reportClick false, because the monitors already went
            // out above; the ad comes from the params' ad item, and installs are tracked as a
            // rewarded ad.
            AdActivityLauncher.launch(activity, params.adItem.adInfo, null, 1, true, false, downloadListener,
                    AdType.RewardedAd);
        } else {
            TapADLogger.e("The click on ad " + trackId + " has no target");
        }
        // Runs after launch returns, whichever branch was taken.
        callback.onClicked();
    }
}
