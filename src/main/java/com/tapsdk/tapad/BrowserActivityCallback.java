/*
 * Routes banner component events for a BrowserActivity to the activity's BrowserAdController and
 * ButtonInteractionInfo. The two show callbacks dispatch an event and tell the controller and its
 * overlay that the ad was shown. A valid show also schedules a BannerLayoutRunnable on the banner
 * layout. An exposure that carries an AdInfo either launches the ad screen directly or builds a
 * dialog presenter and a compliance dialog manager and asks the manager for a dialog, and it
 * dispatches an AdActionEvent when no dialog is shown. Close only hides the banner container.
 */
package com.tapsdk.tapad;

import android.view.View;

import com.tapsdk.tapad.internal.ui.views.web.BrowserActivity;
import com.tapsdk.tapad.model.entities.AdInfo;

public final class BrowserActivityCallback implements BannerViewComponent.ComponentListener {
    public final BrowserActivity activity;

    public BrowserActivityCallback(final BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidShow() {
        // Nothing is dispatched or notified unless the activity has a controller and that
        // controller has interaction info.
        BrowserAdController controller = activity.adController;
        if (controller != null) {
            ButtonInteractionInfo buttonInteractionInfo = controller.interactionInfo;
            if (buttonInteractionInfo != null) {
                buttonInteractionInfo.dispatch(new ButtonInteractionInfo.ValidShowEvent());
                controller.onAdShown();
                if (controller.overlayComponent != null) {
                    controller.overlayComponent.onAdShown();
                }
                BannerViewComponent bannerComponent = controller.bannerComponent;
                if (bannerComponent != null) {
                    // The runnable is posted 100 ms later and only while the banner layout exists
                    // and is VISIBLE; a hidden or missing layout gets nothing.
                    if (bannerComponent.bannerLayout != null && bannerComponent.bannerLayout.getVisibility() == View.VISIBLE) {
                        bannerComponent.bannerLayout.postDelayed(new BannerLayoutRunnable(bannerComponent), 100);
                    }
                }
            }
        }
    }

    @Override
    public void onExposed() {
        BrowserAdController controller = activity.adController;
        if (controller != null) {
            ButtonInteractionInfo buttonInteractionInfo = controller.interactionInfo;
            if (buttonInteractionInfo != null) {
                buttonInteractionInfo.dispatch(new ButtonInteractionInfo.ExposedEvent());
                // Unlike onValidShow, exposure never schedules the banner layout runnable.
                controller.onAdShown();
                if (controller.overlayComponent != null) {
                    controller.overlayComponent.onAdShown();
                }
            }
        }
    }

    @Override
    public void onExposed(final AdInfo adInfo) {
        // The activity's own interaction info comes first and the controller's is the fallback;
        // with neither, the call does nothing.
        ButtonInteractionInfo buttonInteractionInfo = activity.interactionInfo;
        if (buttonInteractionInfo == null) {
            if (activity.adController != null) {
                buttonInteractionInfo = activity.adController.interactionInfo;
            }
        }
        if (buttonInteractionInfo != null) {
            // When no download dialogs are needed, the ad is launched straight away and the whole
            // dialog path is skipped.
            boolean needsDialogs = AdActivityLauncher.needsDownloadDialogs(adInfo);
            if (!needsDialogs) {
                AdActivityLauncher.launch(activity, adInfo, buttonInteractionInfo, 1, true, false, null);
                return;
            }
            AppInfoDialogPresenter appInfoDialogPresenter = new AppInfoDialogPresenter(
                    activity,
                    buttonInteractionInfo,
                    adInfo
            );
            DownloadComplianceDialogManager downloadComplianceDialogManager = new DownloadComplianceDialogManager(
                    activity,
                    appInfoDialogPresenter,
                    buttonInteractionInfo,
                    adInfo
            );
            // Map the presenter's dialog type index to the dialog manager's code
            int dialogCode;
            // For example, index 5 shares code 2 with index 1, while index 2 or any index not
            // listed here falls to the default code 7.
            switch (DialogTypes.indexOf(appInfoDialogPresenter.getDialogType())) {
                case 0:
                    dialogCode = 1;
                    break;
                case 1:
                case 5:
                    dialogCode = 2;
                    break;
                case 3:
                    dialogCode = 3;
                    break;
                case 4:
                    dialogCode = 4;
                    break;
                case 6:
                    dialogCode = 6;
                    break;
                default:
                    dialogCode = 7;
                    break;
            }
            // A false result means the manager shows no dialog, so the ad action event is
            // dispatched directly instead.
            boolean hasDialogToShow = downloadComplianceDialogManager.showDialog(dialogCode);
            if (!hasDialogToShow) {
                buttonInteractionInfo.dispatch((InteractionEvent) new ButtonInteractionInfo.AdActionEvent(adInfo));
            }
        }
    }

    @Override
    public void onExposedWithAd(final AdInfo adInfo) {
        // Both exposure entry points share the same interaction-info fallback and dialog handling.
        onExposed(adInfo);
    }

    @Override
    public void onClickSupplement(final AdInfo adInfo) {
        // Unlike onExposed, this uses only the activity's interaction info with no controller
        // fallback, and it passes true where onExposed passes false in the sixth argument.
        AdActivityLauncher.launch(activity, adInfo, activity.interactionInfo, 1, true, true, null);
    }

    @Override
    public void onClose() {
        // A missing container is ignored.
        if (activity.bannerContainer != null) {
            activity.bannerContainer.setVisibility(View.GONE);
        }
    }
}
