/*
 * Decides and performs what an ad click does, and answers the UI's questions about an ad's tag and
 * button. launch picks the button's or the view's interaction and may report the click first. It
 * then hands a download to the shared DownloadManager, fires a deep link, or opens BrowserActivity
 * with the landing URL and the ad.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tapsdk.tapad.internal.ui.views.web.BrowserActivity;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;

/**
 * What a click on an ad does, by its interaction (InteractionInfo): type 0 opens the landing page
 * in BrowserActivity, type 2 sends the deep link as ACTION_VIEW (falling back to the landing page
 * when nothing handles it), type 1 downloads the advertised app through the one DownloadManager.
 */
public final class AdActivityLauncher {
    /**
     * Created lazily and kept for the whole process, so every download shares one manager and its
     * listener.
     */
    private static DownloadManager downloadManager;

    /** The SDK's one DownloadManager. */
    public static synchronized DownloadManager downloadManager(Context context) {
        // synchronized, so two threads asking at once cannot create two managers; the manager
        // keeps the context of the first caller.
        if (downloadManager == null) {
            downloadManager = new DownloadManager(context);
        }
        return downloadManager;
    }

    /** The brand (the ad tag) shows unless the ad's logo info hides it (show type other than 1). */
    public static boolean shouldShowBrand(AdInfo adInfo) {
        // A null logoInfo counts as showing the tag; a null ad shows no tag.
        return adInfo != null && (adInfo.logoInfo == null || adInfo.logoInfo.showType == 1);
    }

    /**
     * A click on the ad's button opens a page (landing page or deep link) rather than a download.
     */
    public static boolean shouldLaunchActivity(AdInfo adInfo) {
        // A missing button interaction counts as opening a page, so only an explicit type 1 means
        // a download.
        return adInfo != null && (adInfo.btnInteractionInfo == null || adInfo.btnInteractionInfo.interactionType != 1);
    }

    /** An app download asks its compliance dialogs (the app's details) before it starts. */
    public static boolean needsDownloadDialogs(AdInfo adInfo) {
        return adInfo != null && adInfo.appInfo != null && !shouldLaunchActivity(adInfo);
    }

    /** As the launch below, for a caller that does not know the ad's type. */
    public static void launch(Activity activity, AdInfo adInfo, ButtonInteractionInfo buttonInfo, int clickSource,
                              boolean fromButton, boolean reportClick, DownloadManager.DownloadListener downloadListener) {
        launch(activity, adInfo, buttonInfo, clickSource, fromButton, reportClick, downloadListener, null);
    }

    /**
     * Acts on the ad's interaction: the button's when fromButton (or when the view has none),
     * otherwise the view's. reportClick sends the click monitor URLs first, with clickSource as
     * their trigger type; downloadListener, when given, is the download's listener, and adType the
     * type its install is tracked as.
     */
    public static void launch(Activity activity, AdInfo adInfo, ButtonInteractionInfo buttonInfo, int clickSource,
                              boolean fromButton, boolean reportClick, DownloadManager.DownloadListener downloadListener,
                              AdType adType) {
        if (activity == null || adInfo == null) {
            return;
        }
        if (reportClick) {
            MonitorReporter.report(ClickMonitorBuilder.buildUrls(clickSource, adInfo.clickMonitorUrls), null,
                    adInfo.getClickMonitorHeaderListWrapper());
        }
        // A body tap (fromButton false) on an ad with no view interaction falls back to the
        // button's interaction, so it acts like a tap on the button.
        InteractionInfo interaction = fromButton || adInfo.viewInteractionInfo == null
                ? adInfo.btnInteractionInfo : adInfo.viewInteractionInfo;
        // No interaction at all counts as type 0; with no interaction there is no landing URL
        // either, so it ends at the error log below.
        int type = interaction != null ? interaction.interactionType : 0;
        if (type == 1) {
            DownloadManager manager = downloadManager(activity);
            // A null listener leaves in place whatever listener the shared manager kept from an
            // earlier launch.
            if (downloadListener != null) {
                manager.listener = downloadListener;
            }
            manager.postStart(adInfo, adType);
            return;
        }
        if (type == 2 && interaction != null && !TextUtils.isEmpty(interaction.deepLink)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(interaction.deepLink));
                // NEW_TASK lets the app that handles the link start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                TapADLogger.e("No app for the deep link, opening the landing page", e);
            }
        }
        String landingUrl = interaction != null ? interaction.landingUrl : null;
        // An empty or null URL starts nothing, and the click, if it was reported, stays reported.
        if (TextUtils.isEmpty(landingUrl)) {
            TapADLogger.e("The ad has no landing page");
            return;
        }
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_URL, landingUrl);
        intent.putExtra("ad", adInfo);
        activity.startActivity(intent);
    }
}
