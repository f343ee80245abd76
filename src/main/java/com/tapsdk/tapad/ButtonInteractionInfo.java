package com.tapsdk.tapad;

/**
 * The interaction state behind an ad's action button: the listeners that follow it and the click
 * reports it sends.
 */
public class ButtonInteractionInfo {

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
}
