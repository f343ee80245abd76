/*
 * Reports a splash card's exposure at most once per instance. The first reportExposure call sends
 * a render_type event and binds the ad's exposure tracker to the container view. compareAndSet
 * lets exactly one caller through, even across threads. The constructor also wraps the container
 * in an ExposureTracker, with the given callback adapted to it.
 */
package com.tapsdk.tapad;

import android.view.View;
import android.widget.RelativeLayout;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 展示上报管理器
 * 处理卡片曝光回调与 eventReport
 */
public final class ExposureReporter {

    public final ExposureTracker tracker;
    public final View view;
    /**
     * Turns true on the first reportExposure call, even one whose ad is null, and every later call
     * then returns at once.
     */
    public final AtomicBoolean exposed = new AtomicBoolean(false);

    public ExposureReporter(RelativeLayout container, ExposureCallback callback) {
        this.view = container;
        this.tracker = new ExposureTracker(container, new ExposureCallbackAdapter(callback));
    }

    public interface ExposureCallback {
        void onExposed();
    }

    public void reportExposure(AdInfo ad, String orientation) {
        // 防止重复上报
        if (!exposed.compareAndSet(false, true)) {
            return;
        }

        // 上报 render_type splash 事件
        if (ad != null && ad.trackBackData != null) {
            final HashMap<String, Object> extra = new HashMap<>();
            extra.put("render_type", "splash");
            extra.put("orientation", orientation);
            // The event carries the request id from the ad's track-back data and the ad's own
            // track id, with orientation passed through unchanged.
            EventReporter.getInstance().reportTrack(
                    ad.trackBackData.requestId,
                    ad.trackId,
                    extra
            );
        }

        // 绑定 TAPAD 曝光跟踪器
        if (ad != null && ad.tapADTrackerObject != null && ad.tapADTrackerObject.exposureTracker != null && view != null) {
            // Binding also needs a non-null view, which is the container given to the constructor.
            ad.tapADTrackerObject.exposureTracker.bindView(view);
        }
    }
}
