/*
 * The constructor builds the whole view, but nothing is told or counted until ExposureReporter
 * calls onExposed. The finished flag in releaseState is the one guard shared by skip, timeout,
 * detach, exposure and shake clicks. The release callback set in the constructor removes the
 * pending tick and releases the sensors. All countdown work runs on a handler bound to the main
 * looper.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * One shown splash ad: rootView holds the ad's image, the skip control with its countdown, the ad
 * tag and the hot area. Taps go through ClickBinder to clickProcessor; with the ad's button
 * interaction asking for a shake or a turn, the device's sensors drive the same click through
 * MotionSensorController and ShakeTriggerHandler. Once on screen (ExposureReporter), it tells the
 * listener of the show and counts down; skip or the end of its time takes the view down; detached,
 * it releases its timer and sensors.
 */
public final class AdDisplayContext {
    /** Seconds a splash ad is shown. */
    public static final int SHOW_SECONDS = 5;

    public final Context context;
    public final AdInfo adInfo;
    public final TapSplashAd.AdInteractionListener listener;
    public final RelativeLayout rootView;
    public final SplashClickHandler clickProcessor;
    public final PendingRelease releaseState = new PendingRelease();
    private final ReleaseHook releaseHook = new ResourceReleaser(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExposureReporter exposureReporter;
    private final TextView skipView;
    private MotionSensorController sensorController;
    /**
     * Starts at SHOW_SECONDS; each tick shows the current value and then decrements it.
     */
    private int secondsLeft = SHOW_SECONDS;

    /**
     * Ticks run one second apart and show 5, 4, 3, 2 and 1; the sixth run, about five seconds
     * after the first, sees 0 and finishes as a time-over.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                finish(false);
                return;
            }
            skipView.setText(context.getString(R.string.tapad_splash_skip, secondsLeft));
            secondsLeft--;
            // Re-posting itself keeps the countdown going; removeCallbacks(tick) in the release
            // callback is what stops it.
            handler.postDelayed(this, 1000);
        }
    };

    public AdDisplayContext(Context context, AdInfo adInfo, final TapSplashAd.AdInteractionListener listener, String splashType) {
        this.context = context;
        this.adInfo = adInfo;
        this.listener = listener;
        // Inflated with no parent, so the caller must add rootView to its own container.
        this.rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.tapad_view_splash, null);
        ImageView imageView = rootView.findViewById(R.id.tapad_splashImageView);
        // Only the first image is loaded; with no images the image view stays empty.
        if (adInfo.materialInfo != null && !adInfo.materialInfo.imageInfoList.isEmpty()) {
            Glide.with(context).load(adInfo.materialInfo.imageInfoList.get(0).imageUrl).into(imageView);
        }
        skipView = rootView.findViewById(R.id.tapad_splashSkipView);
        // Shows the full time until the first tick replaces it.
        skipView.setText(context.getString(R.string.tapad_splash_skip, SHOW_SECONDS));
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
        rootView.findViewById(R.id.tapad_splashAdTagView).setVisibility(AdActivityLauncher.shouldShowBrand(adInfo) ? View.VISIBLE : View.GONE);
        // The activity is null when the context has no Activity behind it; the button info passed
        // here is a new object, not the ad's.
        clickProcessor = new SplashClickHandler(ActivityUtils.findActivity(context), new ButtonInteractionInfo(), new SplashClickHandler.AdClickCallback() {
            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        View hotArea = rootView.findViewById(R.id.tapad_splashHotAreaView);
        // The hot area shows only when the ad has a button interaction, the same condition under
        // which startSensors builds the controller.
        hotArea.setVisibility(adInfo.btnInteractionInfo != null ? View.VISIBLE : View.GONE);
        ClickBinder.bindClickListeners(imageView, hotArea, adInfo, splashType, new AdContext(clickProcessor));
        exposureReporter = new ExposureReporter(rootView, new AdDisplayCallback(this, 0));
        releaseState.callback = new ReleaseCallback() {
            @Override
            public void onResult(ReleaseResult result) {
                handler.removeCallbacks(tick);
                // The controller is null if the ad was never exposed, has no button interaction,
                // or had no activity.
                if (sensorController != null && sensorController.detectorManager != null) {
                    sensorController.detectorManager.release();
                }
            }
        };
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detaching from the window, for example when the host removes the view or the
                // activity is destroyed, releases the timer and the sensors even if finish never
                // ran.
                releaseHook.release();
            }
        });
    }

    /**
     * The view is on screen: the show is told and reported, the countdown and the sensors start.
     */
    public void onExposed() {
        // A late exposure after skip or time-over is ignored, and so is one while the release
        // callback is unset, so the show is never reported after the ad ends.
        if (releaseState.finished.get() || releaseState.callback == null) {
            return;
        }
        if (listener != null) {
            listener.onAdShow();
        }
        // Orientation is read at exposure time; anything but landscape, including undefined, is
        // reported as portrait.
        exposureReporter.reportExposure(adInfo, context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
        MonitorReporter.report(adInfo.viewMonitorUrls, null, adInfo.getViewMonitorHeaderListWrapper());
        // post rather than a direct call, so the first tick runs on a later pass of the main loop.
        handler.post(tick);
        startSensors();
    }

    /** Asks whether the activity showing an ad can still be used. */
    public interface ActivityCheck {
        boolean checkActivityState();
    }

    /**
     * The activity can show the ad while it is not finishing or destroyed and the ad is not
     * finished.
     */
    public static boolean isActivityValid(AdDisplayContext owner, Activity activity) {
        // A null activity also counts as invalid.
        return !ActivityUtils.isInvalid(activity) && !owner.releaseState.finished.get();
    }

    /** A shake reported for the shown ad clicks it, as a tap on its body does. */
    public static void onShake(AdDisplayContext owner) {
        // A shake after finish is dropped, so an ad that is gone cannot be clicked.
        if (!owner.releaseState.finished.get()) {
            owner.clickProcessor.handleClick(owner.adInfo, "shake");
        }
    }

    private void startSensors() {
        Activity activity = ActivityUtils.findActivity(context);
        // Sensors need an activity and a button interaction to act on, and they are set up only
        // once: a second exposure finds the controller already made.
        if (activity == null || adInfo.btnInteractionInfo == null || sensorController != null) {
            return;
        }
        sensorController = new MotionSensorController(activity, adInfo.btnInteractionInfo);
        sensorController.detectorManager = new ShakeDetector(activity, new ShakeTriggerHandler(sensorController, adInfo));
        sensorController.listener = new AdClickHandler(this);
        // Both detectors are set up even when the first succeeds; started is true if at least one
        // of them could be set up.
        boolean accelerometer = sensorController.setupAccelerometerDetector(adInfo);
        boolean rotation = sensorController.setupRotationVectorDetector(adInfo);
        sensorController.started.set(accelerometer || rotation);
    }

    /** Skip (told as onAdSkip) or the end of its time (onAdTimeOver) takes the view down. */
    private void finish(boolean skipped) {
        // compareAndSet lets finish run only once, so the listener hears exactly one of onAdSkip
        // and onAdTimeOver even if skip and the last tick both arrive.
        if (!releaseState.finished.compareAndSet(false, true)) {
            return;
        }
        releaseHook.markFinished();
        // Removing an attached view also fires the detach listener; release is still called just
        // after, so it happens even when the view had no parent.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        releaseHook.release();
        if (listener != null) {
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        }
    }
}
