package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The interaction state behind an ad's action button: the listeners that follow it and the click
 * reports it sends.
 */
public class ButtonInteractionInfo {
    /** The button's interaction type, counted as InteractionInfo counts it (2 a deep link). */
    public int interactionType;
    /** What the events dispatched here have told: the ad was exposed, and validly shown. */
    public boolean exposed;
    public boolean validShown;

    public int getInteractionType() {
        return interactionType;
    }

    /** Applies the event to the button's state. */
    public void dispatch(InteractionEvent event) {
        event.applyTo(this);
    }

    /**
     * Reports the click: the ad's click monitor URLs with their headers.
     */
    public void report(ClickEvent event) {
        MonitorReporter.report(event.adInfo.clickMonitorUrls, null, event.adInfo.getClickMonitorHeaderListWrapper());
    }

    /**
     * What a feed ad view hears: download progress, being shown or detached, its video and a click.
     */
    public interface FeedListener {
        void onProgress(int progress);

        void onShown();

        void onDetached();

        void onVideoStart();

        void onVideoPause();

        void onVideoEnd();

        void onClicked();
    }

    /** The ad has been exposed. */
    public static final class ExposedEvent implements InteractionEvent {
        @Override
        public void applyTo(ButtonInteractionInfo info) {
            info.exposed = true;
        }
    }

    /** The ad has been shown validly. */
    public static final class ValidShowEvent implements InteractionEvent {
        @Override
        public void applyTo(ButtonInteractionInfo info) {
            info.validShown = true;
        }
    }

    /** The ad's action, once nothing more needs asking: the advertised app's download starts. */
    public static final class AdActionEvent implements InteractionEvent {
        public final AdInfo adInfo;

        public AdActionEvent(AdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void applyTo(ButtonInteractionInfo info) {
            if (AppContextHolder.context != null) {
                AdActivityLauncher.downloadManager(AppContextHolder.context).postStart(adInfo, null);
            }
        }
    }
}
