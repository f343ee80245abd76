/*
 * Holds one ad button's interaction state and applies InteractionEvents to it: dispatch hands each
 * event to its applyTo. An event either sets a flag (exposed, validShown) or drives the shared
 * DownloadManager. The download commands go through follow, which records the ad and puts this
 * button's listener on the manager. That listener drops callbacks for other downloads, maps the
 * manager's states to the int state codes, and fans them out to the playback listeners and the
 * feed listener. The applyX helpers hand a fixed step number to a Reporter for a Visitor.
 */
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
    /**
     * The state of the app download the commands below drive: 0 none yet, 1 canceled, 2 running,
     * 3 paused, 4 downloaded, 5 failed; progress is its last percentage.
     */
    private volatile int state;
    /**
     * Both fields are volatile, so values the download listener writes in its callbacks are
     * visible to getters on any thread.
     */
    private volatile int progress;
    /** The ad whose app the commands download; set by the Start, Download and Install commands. */
    public AdInfo adInfo;
    /** Hear the download's progress and state changes, on the main thread. */
    public final java.util.List<PlaybackListener> playbackListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** A feed ad view's listener, which hears the download as the playback listeners do. */
    public FeedListener feedListener;

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The one DownloadManager, with this button following its events for the ad's app; null before
     * the SDK has its context.
     */
    private DownloadManager follow(AdInfo ad) {
        // A null ad keeps the ad recorded by an earlier command. This is how Pause and Resume
        // reach the ad that Start, Download or Install recorded.
        if (ad != null) {
            adInfo = ad;
        }
        // With no context, or no ad ever recorded, there is no manager to return and the calling
        // command does nothing.
        if (AppContextHolder.context == null || adInfo == null) {
            return null;
        }
        DownloadManager manager = AdActivityLauncher.downloadManager(AppContextHolder.context);
        // The manager keeps one listener at a time. The button whose command ran last is the one
        // that hears the events, and an earlier button stops hearing them.
        manager.listener = downloadListener(adInfo);
        return manager;
    }

    /**
     * A listener for the download of the ad's app: it keeps this button's state and tells the
     * button's listeners.
     */
    public DownloadManager.DownloadListener downloadListener(AdInfo ad) {
        // The key is computed once, from the ad passed in. Callbacks whose key differs are
        // ignored. TextUtils.equals counts two nulls as equal.
        final String key = DownloadKeys.keyOf(ad);
        return new DownloadManager.DownloadListener() {
            @Override
            public void onProgress(String downloadKey, int percent) {
                if (!android.text.TextUtils.equals(key, downloadKey)) {
                    return;
                }
                progress = percent;
                for (PlaybackListener listener : playbackListeners) {
                    listener.onProgress(percent);
                }
                if (feedListener != null) {
                    feedListener.onProgress(percent);
                }
            }

            @Override
            public void onStateChanged(String downloadKey, DownloadManager.DownloadState downloadState) {
                if (!android.text.TextUtils.equals(key, downloadKey)) {
                    return;
                }
                // For example, PAUSED sets state 3 and playback listeners get onPaused. COMPLETED
                // sets 4 and forces progress to 100 even if the last percentage was lower.
                // CANCELED sets 1 and resets progress to 0. FAILED sets 5 and keeps the last
                // percentage.
                switch (downloadState) {
                    case STARTING:
                    case DOWNLOADING:
                        state = 2;
                        break;
                    case PAUSED:
                        state = 3;
                        break;
                    case COMPLETED:
                        state = 4;
                        progress = 100;
                        break;
                    case FAILED:
                        state = 5;
                        break;
                    case CANCELED:
                        state = 1;
                        progress = 0;
                        break;
                    default:
                        // Any other manager state falls back to 0.
                        state = 0;
                }
                for (PlaybackListener listener : playbackListeners) {
                    if (state == 2) {
                        listener.onPlaying();
                    } else if (state == 3) {
                        listener.onPaused();
                    } else if (state == 4) {
                        listener.onEnded();
                    } else {
                        listener.onReset();
                    }
                }
                // A feed view's listener hears a running, paused and ended (or reset) download as
                // its start, pause and end, each of which refreshes the view's button.
                if (feedListener != null) {
                    if (state == 2) {
                        feedListener.onVideoStart();
                    } else if (state == 3) {
                        feedListener.onVideoPause();
                    } else {
                        feedListener.onVideoEnd();
                    }
                }
            }
        };
    }

    public int getInteractionType() {
        return interactionType;
    }

    /** Applies the event to the button's state. */
    public void dispatch(InteractionEvent event) {
        // The event decides what changes, so a new kind of event needs no change here.
        event.applyTo(this);
    }

    /**
     * Reports the click: the ad's click monitor URLs, trigger type 1 (a tap), with their headers.
     */
    public void report(ClickEvent event) {
        // Reads event.adInfo, so the event must carry an ad, as one built with ClickEvent(AdInfo)
        // does.
        MonitorReporter.report(ClickMonitorBuilder.buildUrls(1, event.adInfo.clickMonitorUrls), null,
                event.adInfo.getClickMonitorHeaderListWrapper());
    }

    /**
     * What a feed ad view hears: download progress and state, being shown or detached, and a click.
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
            // Without a context the action is dropped. Unlike StartCommand, it does not call
            // follow, so it neither records the ad nor puts this button's listener on the manager.
            if (AppContextHolder.context != null) {
                AdActivityLauncher.downloadManager(AppContextHolder.context).postStart(adInfo, null);
            }
        }
    }

    /** What a Visitor is handed: it hears the step the visitor's kind selects. */
    public interface Reporter {
        void apply(int step);
    }

    public interface Visitor {
        void visit(Reporter reporter);
    }

    /**
     * Each of these helpers only calls apply with its own fixed number: 4 through 9 here, and 0 in
     * applyDefault.
     */
    public static void applyFourth(Reporter reporter) {
        reporter.apply(4);
    }

    public static void applyFifth(Reporter reporter) {
        reporter.apply(5);
    }

    public static void applySixth(Reporter reporter) {
        reporter.apply(6);
    }

    public static void applySeventh(Reporter reporter) {
        reporter.apply(7);
    }

    public static void applyEighth(Reporter reporter) {
        reporter.apply(8);
    }

    public static void applyNinth(Reporter reporter) {
        reporter.apply(9);
    }

    /** Every kind without a step of its own. */
    public static void applyDefault(Reporter reporter) {
        reporter.apply(0);
    }

    /** Starts (or starts again) the download of the ad's app. */
    public static class StartCommand implements InteractionEvent {
        public final AdInfo adInfo;

        public StartCommand(AdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void applyTo(ButtonInteractionInfo info) {
            // follow records this ad and puts this button's listener on the manager before the
            // start is posted, so the first callbacks of the download already reach this button.
            DownloadManager manager = info.follow(adInfo);
            if (manager != null) {
                manager.postStart(adInfo, null);
            }
        }
    }

    /** The first download of the ad's app: it starts as StartCommand starts it. */
    public static final class DownloadCommand extends StartCommand {
        /**
         * Behaves exactly as StartCommand, since it overrides nothing.
         */
        public DownloadCommand(AdInfo adInfo) {
            super(adInfo);
        }
    }

    /** Pauses the running download. */
    public static final class PauseCommand implements InteractionEvent {
        @Override
        public void applyTo(ButtonInteractionInfo info) {
            // Null keeps the recorded ad, so a pause before any command has recorded one does
            // nothing.
            DownloadManager manager = info.follow(null);
            if (manager != null) {
                manager.postPause(info.adInfo);
            }
        }
    }

    /** Resumes the paused download. */
    public static final class ResumeCommand implements InteractionEvent {
        @Override
        public void applyTo(ButtonInteractionInfo info) {
            // Resumes the download of the ad last recorded by a Start, Download or Install
            // command.
            DownloadManager manager = info.follow(null);
            if (manager != null) {
                manager.postResume(info.adInfo);
            }
        }
    }

    /** Installs the ad's downloaded APK. */
    public static final class InstallCommand implements InteractionEvent {
        public final AdInfo adInfo;

        public InstallCommand(AdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void applyTo(ButtonInteractionInfo info) {
            // The ad is recorded even when there is no context, but this button's download
            // listener is not put on the manager.
            info.adInfo = adInfo;
            if (AppContextHolder.context != null) {
                // Nothing here checks that the download has reached state 4 before the install.
                ApkDownloader.install(AppContextHolder.context, ApkDownloader.apkFile(AppContextHolder.context, adInfo));
            }
        }
    }

    /**
     * What a page's download button hears: the download's progress (a percentage), that it runs,
     * pauses, has ended (downloaded) or is reset (failed or canceled); resumed, replay and hidden
     * are the page's own.
     */
    public interface PlaybackListener {
        void onProgress(int progress);

        void onPlaying();

        void onPaused();

        void onResumed();

        void onEnded();

        void onReplay();

        void onHidden();

        void onReset();
    }
}
