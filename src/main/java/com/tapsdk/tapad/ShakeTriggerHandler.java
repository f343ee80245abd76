/*
 * Handles a shake gesture on a splash ad. It stops and releases the motion sensor controller's
 * detector, then reports the shake as a click. The click goes to observability tracking and also
 * to either the ad's tracker object or its click monitor URLs. Finally it runs the splash ad's
 * click processor. Both click reports get a background flag when the controller's stopped flag is
 * still false.
 */
package com.tapsdk.tapad;

import android.app.Activity;

import com.tapsdk.tapad.internal.tracker.TapADTrackerObject;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 摇一摇触发处理器
 */
public final class ShakeTriggerHandler implements ShakeCallback {
    public final MotionSensorController splashController;
    public final AdInfo adInfo;

    public ShakeTriggerHandler(MotionSensorController splashController, AdInfo adInfo) {
        this.splashController = splashController;
        this.adInfo = adInfo;
    }

    @Override
    public void onShakeTriggered(int triggerType) {
        MotionSensorController controller = splashController;

        // The controller is marked not started and its detector is stopped and released before any
        // reporting happens.
        controller.started.set(false);
        controller.started.set(false);

        if (controller.detectorManager != null) {
            controller.detectorManager.stop();
            controller.detectorManager.release();
        }
        if (adInfo != null) {
            // The observability click is sent only when trackBackData exists, because its
            // requestId is passed along.
            if (adInfo.trackBackData != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("click_area", "shake_area");
                params.put("click_type", "shake_trigger");
                // Builder params are added after click_area and click_type, so they overwrite
                // those two keys if they contain them; trigger_type is written last and always
                // holds the shake trigger.
                params.putAll(ClickParamsBuilder.build(adInfo));
                params.put("trigger_type", triggerType);
                if (!controller.stopped.get()) {
                    params.put("is_in_background", true);
                }
                ObservabilityManager.getInstance().trackClick(adInfo.trackBackData.requestId, adInfo.trackId, AdType.SplashAd, params);
            }
            Map<String, Object> backParams = new HashMap<>();
            if (!controller.stopped.get()) {
                backParams.put("is_in_back_trigger", "1");
            }
            // A tracker object takes precedence. Only when it is absent are click monitor URLs
            // built from the trigger type and reported together with backParams.
            TapADTrackerObject trackerObject = adInfo.tapADTrackerObject;
            if (trackerObject != null) {
                trackerObject.trackClick(triggerType);
            } else {
                MonitorReporter.report(ClickMonitorBuilder.buildUrls(triggerType, adInfo.clickMonitorUrls), backParams, adInfo.getClickMonitorHeaderListWrapper());
            }
            if (controller.listener != null) {
                MotionSensorController.Callback listener = controller.listener;
                // The listener must be an AdClickHandler; the cast throws for any other Callback
                // implementation.
                AdClickHandler clickHandler = (AdClickHandler) listener;
                Activity activity = ActivityUtils.findActivity(clickHandler.splashAd.context);
                // The click is processed only when the splash ad's context resolves to an Activity
                // and a click processor is set.
                if (activity != null && clickHandler.splashAd.clickProcessor != null) {
                    clickHandler.splashAd.clickProcessor.process(activity, clickHandler.splashAd.adInfo);
                }
            }
        }
    }

    @Override
    public void onSkipped() {
        MotionSensorController.Callback listener = splashController.listener;
    }
}
