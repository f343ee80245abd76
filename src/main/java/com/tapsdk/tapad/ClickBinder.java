/*
 * Wires and reports clicks on splash ads. bindClickListeners attaches a body listener and, when
 * the ad has clickable button info, a hot-area listener. The hot-zone handlers take the
 * SplashClickHandler stored in the AdContext's click state, and reportClick sends the click event
 * plus either the ad's tracker click or its click monitor URLs.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.view.View;

import com.tapsdk.tapad.internal.ui.views.banner.HotAreaClickListener;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.HashMap;

/**
 * 广告点击绑定工具类，负责将广告内容视图绑定到点击处理器
 */
public final class ClickBinder {

    public ClickBinder() {
    }

    /**
     * 绑定广告点击事件到主体视图和热区视图
     */
    public static void bindClickListeners(View viewToDispatchClicks, View viewHotArea, AdInfo adInfo, String splashType, AdContext clickTarget) {
        // Without an Activity behind the view nothing is bound, so both views keep whatever
        // listeners they had.
        Activity activityCtx = ActivityUtils.findActivity(viewToDispatchClicks.getContext());
        if (activityCtx == null) {
            return;
        }
        viewToDispatchClicks.setOnClickListener(new AdBodyClickListener(clickTarget, adInfo, splashType, 0));

        // 热区仅在广告带有按钮交互信息时响应点击
        if (viewHotArea != null) {
            // A null listener is set when the ad is not clickable, which clears any listener left
            // on the hot area by an earlier binding.
            viewHotArea.setOnClickListener(!AdUtils.isClickable(adInfo != null ? adInfo.btnInteractionInfo : null)
                    ? null
                    : new HotAreaClickListener(clickTarget, activityCtx, adInfo, splashType));
        }
    }

    public static void handleHotZoneFocusClick(ClickTarget clickTarget, AdInfo adInfo, String splashType, View view) {
        if (view.isEnabled()) {
            // The cast requires the target to be an AdContext; a disabled view or a missing
            // handler makes the click a no-op.
            SplashClickHandler handler = ((AdContext) clickTarget).clickState.clickHandler;
            if (handler != null) {
                handler.handleClick(adInfo, splashType);
            }
        }
    }

    public static void reportHotZoneClick(ClickTarget clickTarget, Activity activity, AdInfo adInfo, String splashType, View view) {
        SplashClickHandler handler = ((AdContext) clickTarget).clickState.clickHandler;
        if (handler == null || adInfo == null || activity == null) {
            return;
        }

        // Reporting comes before the ad page is launched, and the onAdClick callback runs last.
        reportClick(adInfo, "hot_zone", "hot_area", splashType);

        AdActivityLauncher.launch(activity, adInfo, handler.launchSource, 1, false, false, null);

        SplashClickHandler.AdClickCallback callback = handler.clickCallback;
        if (callback != null) {
            callback.onAdClick();
        }
    }

    /**
     * Reports a click on a splash ad, by its area and type: its click event, and its tracker or,
     * without one, its click monitor URLs.
     */
    public static void reportClick(AdInfo adInfo, String clickArea, String clickType, String splashType) {
        // Without trackBackData no click event is sent, but the tracker or monitor report below
        // still runs.
        if (adInfo.trackBackData != null) {
            HashMap<String, Object> splashParams = new HashMap<>();
            splashParams.put("click_area", clickArea);
            splashParams.put("click_type", clickType);
            splashParams.put("splash_type", splashType);
            splashParams.putAll(ClickParamsBuilder.build(adInfo));
            ObservabilityManager.getInstance().trackClick(adInfo.trackBackData.requestId, adInfo.trackId, AdType.SplashAd, splashParams);
        }

        if (adInfo.tapADTrackerObject != null) {
            adInfo.tapADTrackerObject.trackClick(1);
        } else {
            MonitorReporter.report(ClickMonitorBuilder.buildUrls(1, adInfo.clickMonitorUrls), (HashMap) null, adInfo.getClickMonitorHeaderListWrapper());
        }
    }

    public interface ClickTarget {
    }

}
