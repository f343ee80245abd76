/*
 * Builds and drives a banner ad view: createView assembles a white RelativeLayout holding the ad
 * content, an optional brand strip and a drawn close button, and attaches click, attach and layout
 * listeners. When the banner is visible, trackExposure sends exposure monitoring, impression, show
 * and the show callback, each at most once per component under its own flag. It then posts
 * visibilityCheckTask to test for a valid show one second later. Taps reach trackClick and
 * trackClose, which report to ObservabilityManager and notify the ComponentListener. The flags and
 * timestamps are shared state, so view_duration is measured from the show only when trackExposure
 * has recorded one before the close.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tapsdk.tapad.internal.tracker.ExposureTrackerObject;
import com.tapsdk.tapad.internal.tracker.TapADTrackerObject;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.HashMap;
import java.util.Objects;

public final class BannerViewComponent {
    // 常量定义
    private static final int BUTTON_SIZE_DP = 16;
    /**
     * Sizes in dp, converted with Clock.dpToPx at use: a 16 dp button inset 6 dp from the top and
     * right, holding two bars 10 dp long and 1 dp thick.
     */
    private static final int CLOSE_BUTTON_MARGIN_DP = 6;
    private static final int CROSS_SIZE_DP = 10;
    private static final int CROSS_THICKNESS_DP = 1;

    public final Context context;
    public final AdInfo adInfo;
    public final LayoutConfig config;
    public final ComponentListener componentListener;
    public final ContentView.Listener clickListener;
    public final TapBannerAd.BannerInteractionListener interactionListener;
    /**
     * Creation time in milliseconds; time_to_show is measured from it, and trackClose falls back
     * to it when no show time was recorded.
     */
    public final long startTime;
    public RelativeLayout bannerLayout;
    public ContentView contentView;
    public InteractionHelper interactionHelper;
    public BrandView brandView;
    public boolean attached = false;
    public boolean exposed = false;
    /**
     * Each flag below lets one report or callback happen at most once; most are set before their
     * report runs, so a report that throws is not retried.
     */
    public boolean exposureReported = false;
    public boolean trackExposureReported = false;
    public boolean trackShowReported = false;
    public boolean closeReported = false;
    public boolean validShowChecked = false;
    public boolean showCallbackSent = false;
    public boolean validShowCallbackSent = false;
    /**
     * Stays -1 until trackShow returns; trackClose tests it for > 0 to choose between it and
     * startTime.
     */
    public long showStartTime = -1; // show时间戳
    /**
     * 可见区域检测任务
     */
    public final Runnable visibilityCheckTask = new Runnable() {
        @Override
        public final void run() {
            // Does nothing once a valid show is confirmed or while bannerLayout is null; a banner
            // that is not visible at this moment is not rechecked until trackExposure posts the
            // task again.
            if (!validShowChecked && bannerLayout != null) {
                View rootView = bannerLayout;
                if (isViewVisible(rootView)) {
                    // Set before any reporting, so a second run cannot report the valid show
                    // twice.
                    validShowChecked = true;
                    try {
                        if (adInfo.trackBackData != null) {
                            HashMap<String, Object> extras = new HashMap<>();
                            extras.put("render_type", "banner_component");
                            extras.put("layout_type", config.orientation.name().toLowerCase());
                            // visibility_pixels is sent as 0, and trackValidShow receives the
                            // fixed arguments 100 and 1000L.
                            extras.put("visibility_pixels", 0);
                            ObservabilityManager.getInstance()
                                    .trackValidShow(adInfo.trackBackData.requestId, adInfo.trackId, 100, 1000L, extras);
                        }
                    } catch (Throwable ignored) {
                    }
                    // Listeners are notified even if the observability report above failed,
                    // because that failure is swallowed.
                    notifyValidShow();
                    // 通知曝光追踪器
                    try {
                        TapADTrackerObject tracker = adInfo.tapADTrackerObject;
                        if (tracker != null) {
                            ExposureTrackerObject exposureTracker = tracker.exposureTracker;
                            if (exposureTracker != null) {
                                // Marks the tracker's valid-show state, then reports its
                                // valid-show event with the value ExposureTrackerObject.measure
                                // computes from the banner.
                                exposureTracker.validShown = true;
                                exposureTracker.report(exposureTracker.validShowEvent, null, ExposureTrackerObject.measure(bannerLayout));
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    };

    public BannerViewComponent(Builder builder) {
        this.context = Builder.getContext(builder);
        this.adInfo = Builder.getAdInfo(builder);
        // A builder without a config gets the default: horizontal and not full width.
        this.config = Builder.getConfig(builder) == null ? LayoutConfig.create() : Builder.getConfig(builder);
        this.componentListener = Builder.getComponentListener(builder);
        this.clickListener = Builder.getClickListener(builder);
        this.interactionListener = Builder.getInteractionListener(builder);
        // Taken before the view exists, so time_to_show includes view creation and the wait until
        // the banner becomes visible.
        this.startTime = System.currentTimeMillis();

        // Replaces whatever callback the ad's tracker object held with one bound to this
        // component; a second component built on the same AdInfo overwrites it again.
        setTrackerCallback();
    }

    /**
     * Static entry for body taps; forwards to the private trackClick.
     */
    public static void onBodyClick(BannerViewComponent component, View view) {
        component.trackClick(view);
    }

    public static void onCloseClick(BannerViewComponent component, View view) {
        component.trackClose(view);
    }

    public void setTrackerCallback() {
        if (adInfo != null && adInfo.tapADTrackerObject != null) {
            adInfo.tapADTrackerObject.callback = new OwnerCallbackRunnable(this, 23);
        }
    }

    /**
     * 检查并启动互动
     */
    public static void checkInteractionButton(BannerViewComponent component) {
        // Acts only when a helper exists, bannerLayout is attached to a window and the ad has
        // interaction info; any exception is swallowed, which leaves the interaction unstarted.
        try {
            if (component.interactionHelper != null) {
                View rootView = component.bannerLayout;
                if (rootView != null && rootView.isAttachedToWindow()) {
                    AdInfo info = component.adInfo;
                    boolean interactive = info != null && info.btnInteractionInfo != null && AdUtils.hasInteraction(info.btnInteractionInfo);
                    if (interactive) {
                        ContentView.Listener listener = component.clickListener;
                        if (listener != null) {
                            // Casts the click listener to DefaultContentListener; any other type
                            // throws ClassCastException, the outer catch swallows it, and the
                            // interaction is not started.
                            InteractionController controller = ((DefaultContentListener) listener).host.interactionController;
                            // 互动状态为 2 时不再启动
                            if (controller != null && controller.getState() == 2) {
                                return;
                            }
                        }
                        // Rebinds the ad before starting, and start runs only when the helper
                        // reports a pending start.
                        component.interactionHelper.bind(component.adInfo);
                        InteractionHelper helper = component.interactionHelper;
                        if (helper.pending) {
                            helper.start();
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public RelativeLayout createView() {
        RelativeLayout layout = new RelativeLayout(context);
        // Horizontal banners are a fixed 375 dp wide, vertical ones fill the parent width; the
        // height always wraps the content.
        int width = config.orientation == Orientation.HORIZONTAL ? Clock.dpToPx(375) : ViewGroup.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams(new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 设置背景色（白色）
        layout.setBackgroundColor(Color.WHITE);

        layout.setId(View.generateViewId());
        // 创建互动帮助类
        try {
            // The interaction helper and its attach and layout listeners exist only for ads with
            // interaction info; if this block throws, interactionHelper may stay null, which
            // checkInteractionButton and trackClose both check for.
            if (adInfo != null && adInfo.btnInteractionInfo != null && AdUtils.hasInteraction(adInfo.btnInteractionInfo)) {
                HelperCallback helperCallback = new HelperCallback(this, layout);
                interactionHelper = new InteractionHelper(context, helperCallback);
                interactionHelper.bind(adInfo);
                layout.addOnAttachStateChangeListener(new ViewAttachListener(this));
                layout.addOnLayoutChangeListener(new ViewLayoutListener(this));
            }
        } catch (Throwable ignored) {
        }

        // 创建内容布局
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setId(View.generateViewId());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentParams);

        // 加上内容视图
        contentView = new ContentView(context, adInfo, new ContentListener(this), clickListener);
        // The content view gets both a ContentListener bound to this component and the external
        // click listener from the builder.
        contentLayout.addView(contentView.getView());

        // 需要时添加品牌视图
        if (AdActivityLauncher.shouldShowBrand(adInfo)) {
            BrandView.Config options = new BrandView.Config();
            options.textSize = 10;
            options.spacing = 4;
            options.style = BrandView.DEFAULT_STYLE;
            options.color = Color.WHITE;
            options.clickable = false;
            brandView = new BrandView(context, options, adInfo);
            // 创建品牌视图布局参数
            LinearLayout.LayoutParams brandParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 添加品牌视图到内容布局
            contentLayout.addView(brandView.view, brandParams);
        }
        // 将内容布局添加到bannerLayout
        layout.addView(contentLayout);

        // 是否可点击
        boolean clickable = AdUtils.isClickable(adInfo.btnInteractionInfo);
        // A non-clickable banner has its click listener cleared, so body taps do nothing; the body
        // uses code 0 and the close button code 1 of the same SwitchClickListener class.
        layout.setClickable(clickable);
        if (clickable) {
            layout.setOnClickListener(new SwitchClickListener(this, 0));
        } else {
            layout.setOnClickListener(null);
        }

        // 添加关闭按钮
        addCloseButton(layout);

        // 监听可见性
        layout.addOnAttachStateChangeListener(new AttachTracker(this));
        // Unlike the interaction listeners above, these trackers are added to every banner.
        layout.addOnLayoutChangeListener(new LayoutTracker(this));
        // 初次检查可见并触发初始化
        if (isViewVisible(layout)) {
            exposed = true;
            reportVisibilityChange(true);
            trackExposure(layout);
        }

        Objects.toString(config.orientation);
        boolean fullWidth = config.fullWidth;
        AdActivityLauncher.shouldShowBrand(adInfo);
        return layout;
    }


    /**
     * 添加关闭按钮
     */
    public void addCloseButton(RelativeLayout layout) {
        RelativeLayout closeButtonLayout = new RelativeLayout(context);
        closeButtonLayout.setId(View.generateViewId());

        // 设置关闭按钮布局参数
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(Clock.dpToPx(BUTTON_SIZE_DP), Clock.dpToPx(BUTTON_SIZE_DP));
        // Pinned to the top-right corner of the banner.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.topMargin = Clock.dpToPx(CLOSE_BUTTON_MARGIN_DP);
        closeParams.rightMargin = Clock.dpToPx(CLOSE_BUTTON_MARGIN_DP);
        closeButtonLayout.setLayoutParams(closeParams);

        // 创建X图标：使用旋转矩形实现交叉线，避免使用Canvas
        int length = Clock.dpToPx(CROSS_SIZE_DP);
        int thickness = Clock.dpToPx(CROSS_THICKNESS_DP);

        View line1 = new View(context);
        line1.setBackgroundColor(Color.LTGRAY);
        RelativeLayout.LayoutParams line1Params = new RelativeLayout.LayoutParams(thickness, length);
        line1Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        line1.setLayoutParams(line1Params);
        // Each bar is centred in the button; turning one by 315 and the other by 45 degrees
        // crosses them into an X.
        line1.setRotation(315);

        View line2 = new View(context);
        line2.setBackgroundColor(Color.LTGRAY);
        RelativeLayout.LayoutParams line2Params = new RelativeLayout.LayoutParams(thickness, length);
        line2Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        line2.setLayoutParams(line2Params);
        line2.setRotation(45);
        line2.setScaleY(-1f);

        closeButtonLayout.addView(line1);
        closeButtonLayout.addView(line2);

        closeButtonLayout.setOnClickListener(new SwitchClickListener(this, 1));
        closeButtonLayout.setOnTouchListener(new AlphaTouchListener(2));

        layout.addView(closeButtonLayout);
    }

    /**
     * 追踪曝光事件
     */
    public void trackExposure(View adContainer) {
        // 曝光监测上报
        if (!exposureReported) {
            // Set before reporting, so a repeat call does not resend exposure monitoring.
            exposureReported = true;
            try {
                TapADTrackerObject tracker = adInfo.tapADTrackerObject;
                // Uses the exposure tracker when it exists and is enabled; otherwise, or when the
                // tracker path throws, it sends viewMonitorUrls directly, and only if that list is
                // non-empty.
                if (tracker != null && tracker.exposureTracker != null && tracker.exposureTracker.enabled) {
                    tracker.exposureTracker.report(tracker.exposureTracker.viewEvent, null, ExposureTrackerObject.measure(adContainer));
                } else {
                    if (adInfo.viewMonitorUrls != null && !adInfo.viewMonitorUrls.isEmpty()) {
                        MonitorReporter.report(adInfo.viewMonitorUrls, (HashMap) null, adInfo.getViewMonitorHeaderListWrapper());
                    }
                }
            } catch (Throwable ignored) {
                if (adInfo.viewMonitorUrls != null && !adInfo.viewMonitorUrls.isEmpty()) {
                    MonitorReporter.report(adInfo.viewMonitorUrls, (HashMap) null, adInfo.getViewMonitorHeaderListWrapper());
                }
            }
            // onExposed fires on the first call, even when neither a tracker nor monitor URLs were
            // available to report.
            if (componentListener != null) {
                componentListener.onExposed();
            }
        }
        // 触发 impression（曝光事件上报），在可见后上报
        if (!trackExposureReported) {
            // The impression does not require trackBackData: without it the observability report
            // is skipped but the tracker's onImpression still runs.
            trackExposureReported = true;
            try {
                if (adInfo.trackBackData != null) {
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("render_type", "banner_component");
                    extras.put("layout_type", config.orientation.name().toLowerCase());

                    ObservabilityManager.getInstance().trackImpression(adInfo.trackBackData.requestId, adInfo.trackId, extras);
                }
            } catch (Throwable ignored) {
            }
            try {
                TapADTrackerObject tracker = adInfo.tapADTrackerObject;
                if (tracker != null && tracker.exposureTracker != null) {
                    tracker.exposureTracker.onImpression(adContainer);
                }
            } catch (Throwable ignored) {
            }
        }
        // 触发 show，仅上报一次
        if (!trackShowReported && adInfo.trackBackData != null) {
            trackShowReported = true;
            try {
                HashMap<String, Object> extras = new HashMap<>();
                // bid_price is added only when positive.
                if (adInfo.bidPrice > 0L) {
                    extras.put("bid_price", adInfo.bidPrice);
                }
                extras.put("render_type", "banner_component");
                extras.put("layout_type", config.orientation.name().toLowerCase());
                // 添加 time_to_show 参数
                long timeToShow = System.currentTimeMillis() - startTime;
                // Clamped at 0 so a clock change cannot give a negative value; startTime 1000 and
                // now 1750 give 750.
                extras.put("time_to_show", Math.max(0, timeToShow));
                ObservabilityManager.getInstance().trackShow(adInfo.trackBackData.requestId, adInfo.trackId, AdType.Banner, adInfo.trackBackData.source, extras);
                // 记录 show 时间戳（用于 view_duration 计算）
                showStartTime = System.currentTimeMillis();
            } catch (Throwable ignored) {
            }
        }
        // 触发广告展示回调（仅首次）
        if (interactionListener != null && !showCallbackSent) {
            // The show callback does not depend on trackBackData, and an exception from the
            // listener is swallowed.
            showCallbackSent = true;
            try {
                interactionListener.onAdShow();
            } catch (Throwable ignored) {
            }
        }
        // 延迟检测有效曝光
        if (!validShowChecked) {
            // Removing first keeps a single pending check, so repeated calls within the second
            // restart the one-second delay instead of stacking runs.
            adContainer.removeCallbacks(visibilityCheckTask);
            adContainer.postDelayed(visibilityCheckTask, 1000);
        }
    }

    /**
     * 可见性变化上报 banner_visibility_change 事件
     */
    public void reportVisibilityChange(boolean isVisible) {
        // No event without an ad or its trackBackData.
        if (adInfo == null || adInfo.trackBackData == null) {
            return;
        }
        // Catches only Exception, unlike the Throwable catches elsewhere, so an Error still
        // reaches the caller.
        try {
            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put("request_id", adInfo.trackBackData.requestId);
            eventData.put("track_id", adInfo.trackId);
            eventData.put("ad_type", "Banner");
            eventData.put("is_visible", isVisible);
            eventData.put("visibility_code", isVisible ? 0 : 8); // 0=VISIBLE, 8=GONE
            ObservabilityManager.getInstance().trackEvent("f2e556bc", eventData);
        } catch (Exception e) {
            TapADLogger.e("BannerViewComponent: Error tracking banner_visibility_change", e);
        }
    }

    /**
     * 触发 有效曝光回调
     */
    public void notifyValidShow() {
        // The component's listener hears it once too, with or without the media's listener.
        if (componentListener != null && !validShowCallbackSent) {
            // The component listener reads the flag but does not set it; the flag becomes true
            // after the interaction block, so on the first call both listeners hear it and on
            // later calls neither does.
            componentListener.onValidShow();
        }
        if (interactionListener != null && !validShowCallbackSent) {
            validShowCallbackSent = true;
            try {
                interactionListener.onAdValidShow();
            } catch (Throwable ignored) {
            }
        }
        // Set in every case, so the once-only rule also holds when there is no interaction
        // listener.
        validShowCallbackSent = true;
    }

    /**
     * 可视检测
     */
    public static boolean isViewVisible(View view) {
        // All five checks must pass; isShown also needs every ancestor to be visible and the view
        // to be attached, and zero width or height counts as not visible; overlap by other views
        // or scrolling off screen is not checked.
        return view.getVisibility() == View.VISIBLE && view.isShown() && view.getAlpha() > 0f && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private void trackClick(View v) {
        // Without a componentListener the tap is neither reported nor passed on; a missing
        // trackBackData gives an empty request id rather than skipping the report.
        if (this.componentListener != null) {
            String requestId = adInfo.trackBackData != null ? adInfo.trackBackData.requestId : "";
            // 上报：广告补点击
            HashMap<String, Object> props = new HashMap<>();
            props.put("is_click_supplement", true);
            // 布局类型：horizontal/vertical
            props.put("layout_type", config.orientation.name().toLowerCase());
            ObservabilityManager.getInstance().trackClick(requestId, adInfo.trackId, AdType.Banner, props);
            // 通知外部补点击
            this.componentListener.onClickSupplement(adInfo);
        }
    }

    private void trackClose(View v) {
        // The close event is reported once and needs trackBackData, but onClose and closing the
        // interaction run on every tap.
        if (!closeReported && adInfo.trackBackData != null) {
            closeReported = true;
            // view_duration 计算：使用 show 时间或创建时间
            long endTime = System.currentTimeMillis();
            // Example: created at 1000, shown at 1500, closed at 4000 gives view_duration 2500;
            // with no recorded show it would be 3000.
            long start = showStartTime > 0 ? showStartTime : startTime;
            long duration = Math.max(0, endTime - start);

            HashMap<String, Object> extras = new HashMap<>();
            extras.put("view_duration", duration);
            extras.put("layout_type", config.orientation.name().toLowerCase());
            extras.put("close_component", "close_button"); // 关闭的组件名字

            String reason = "manual";
            String closeComponent = "close_button"; // 关闭的组件名字
            ObservabilityManager.getInstance().trackClose(adInfo.trackBackData.requestId, adInfo.trackId, AdType.Banner, reason, closeComponent, extras);
        }
        if (componentListener != null) {
            componentListener.onClose();
        }
        // 互动关闭
        if (interactionHelper != null) {
            try {
                interactionHelper.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Dims the view to half opacity while pressed and restores it on release or cancel; returning
     * false leaves the event to the view, so its click listener still fires.
     */
    public static boolean onTouchAlpha(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        return false;
    }

    /** 横竖版都支持 */
    public enum Orientation { HORIZONTAL, VERTICAL }

    /**
     * Owner callbacks; of these, onExposed(), onValidShow, onClickSupplement and onClose are the
     * ones called in this class.
     */
    public interface ComponentListener {
        void onExposed();
        void onValidShow();
        void onExposed(AdInfo adInfo);
        void onExposedWithAd(AdInfo adInfo);
        void onClickSupplement(AdInfo adInfo);
        void onClose();
    }

    /**
     * The constructor takes context and adInfo; the other fields are set directly and may stay
     * null, and a null config is replaced with the default.
     */
    public static final class Builder {
        public final Context context;
        public final AdInfo adInfo;
        public LayoutConfig config;
        public ComponentListener componentListener;
        public ContentView.Listener clickListener;
        public TapBannerAd.BannerInteractionListener interactionListener;
        public Builder(Context context, AdInfo adInfo) {
            this.context = context;
            this.adInfo = adInfo;
        }
        /**
         * Static accessors read by the BannerViewComponent constructor.
         */
        public static Context getContext(Builder builder) {
            return builder.context;
        }
        public static AdInfo getAdInfo(Builder builder) {
            return builder.adInfo;
        }
        public static LayoutConfig getConfig(Builder builder) {
            return builder.config;
        }
        public static ComponentListener getComponentListener(Builder builder) { return builder.componentListener; }
        public static ContentView.Listener getClickListener(Builder builder) {
            return builder.clickListener;
        }
        public static TapBannerAd.BannerInteractionListener getInteractionListener(Builder builder) {
            return builder.interactionListener;
        }
    }

    /**
     * orientation is also sent, lower-cased, as layout_type with each report.
     */
    public static final class LayoutConfig {
        public Orientation orientation;
        public boolean fullWidth;
        public LayoutConfig() {
            this.orientation = Orientation.HORIZONTAL;
            this.fullWidth = false;
        }
        public static LayoutConfig create() {
            return new LayoutConfig();
        }

    }
}
