/*
 * Builds one horizontal card view for an ad's app from details taken out of the AdInfo, and wires
 * clicks on the card and its icon to tracking and to a host-supplied listener. getView derives the
 * details and caches the layout, so later calls return the same view. bindClickListeners and
 * buildTrackParams read the details field, which getView sets, so click data about the app exists
 * only after getView has run. On a click, an event is reported with tracking params. The host is
 * then cast to AdCardHost, an Activity is looked up from its ad view's context, and the call is
 * forwarded to its app-info listener; any exception is logged and swallowed.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.tapad.internal.ui.views.TapAdAppIconView;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App Info Card Component
 *
 * A standalone component that renders an app info card with:
 * - App icon, title, subtitle
 * - App tags (first 3)
 * - App rating (shown when there are no tags)
 * - Download progress bar (when button info is set)
 * - Click handling
 *
 * This component is configured through its Builder.
 */
public final class AppInfoCardComponent {

    public final Context context;
    public final AdInfo adInfo;
    public final ComponentHost host;
    public final String adId;
    public final ButtonInteractionInfo buttonInfo;

    /**
     * Filled by getView and null until then. While it is null, tracking params carry only the
     * action, the ad id and a timestamp.
     */
    public AppDetails details;
    /**
     * Set on the first getView call to either the real card or a hidden placeholder. Nothing here
     * clears it, so each instance builds its view at most once.
     */
    public LinearLayout cachedLayout;

    /**
     * Copies the builder's fields. host, adId and buttonInfo stay null unless they were set on the
     * builder before this call.
     */
    public AppInfoCardComponent(Builder builder) {
        this.context = builder.context;
        this.adInfo = builder.adInfo;
        this.host = builder.host;
        this.adId = builder.adId;
        this.buttonInfo = builder.buttonInfo;
    }

    /**
     * Follows the same flow as handleCardClick, labelled "icon_click" for tracking and "icon" for
     * the listener. host is non-null here because bindClickListeners checks it. A host that is not
     * an AdCardHost fails the cast after the event has already been reported, and the catch only
     * logs it.
     */
    private void handleIconClick(View targetView) {
        try {
            EventReporter.getInstance().report(
                    "c940e547",
                    buildTrackParams("icon_click")
            );

            AdCardHost cardHost = (AdCardHost) host;
            Activity activity = ActivityUtils.findActivity(cardHost.adView.context);
            if (activity != null) {
                AppInfoClickListener clickListener = cardHost.adView.appInfoClickListener;
                if (clickListener != null) {
                    clickListener.onAppInfoClick(activity, this.adInfo, this.details, "icon");
                }
            }
        } catch (Exception e) {
            TapADLogger.e("AppInfoCardComponent: Failed to handle icon click", e);
        }
    }

    /**
     * Returns the cached layout when there is one, so every caller gets the same View instance. An
     * Android view can have only one parent, so the result can be attached to only one place at a
     * time.
     */
    public LinearLayout getView() {
        if (this.cachedLayout != null) {
            return this.cachedLayout;
        }

        // fromAdInfo may return null. The result is stored in the field before the check, so the
        // click handlers and the tracking params later read the same details that built the card.
        this.details = AppDetails.fromAdInfo(adInfo);
        if (details == null) {
            // Without app details a hidden, empty placeholder is cached instead
            this.cachedLayout = new LinearLayout(this.context);
            this.cachedLayout.setVisibility(View.GONE);
            return this.cachedLayout;
        }

        LinearLayout container = new LinearLayout(this.context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setId(View.generateViewId());
        // The card has 12dp padding on every side and 18dp rounded corners. Its background is a
        // top-to-bottom gradient of translucent white that gets slightly more opaque toward the
        // bottom.
        int padding = Clock.dpToPx(12.0F);
        container.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(Clock.dpToPx(18.0F));
        background.setColors(new int[]{0xEBFFFFFF, 0xF2FFFFFF});
        background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        background.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        container.setBackground(background);
        // The width is fixed at 335dp converted to pixels, and the height wraps the content.
        int cardWidth = Clock.dpToPx(335.0F);
        container.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 图标
        TapAdAppIconView iconView = new TapAdAppIconView(this.context, null);
        // Layout params take pixels, so the 64dp size is converted here, while setIconSize
        // receives the raw 64.
        int iconSize = Clock.dpToPx(64);
        iconView.setIconSize(64);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        try {
            iconView.bindAd(adInfo);
        } catch (Exception e) {
            TapADLogger.e("AppInfoCardComponent: Failed to load icon", e);
            // Fall back to loading the icon url directly
            if (details != null && !TextUtils.isEmpty(details.iconUrl) && iconView.getAppIconView() != null) {
                iconView.getAppIconView().load(details.iconUrl);
            }
        }
        container.addView(iconView);

        View iconSpacer = new View(this.context);
        // A 10dp-wide, zero-height view that separates the icon from the text column.
        iconSpacer.setLayoutParams(new LinearLayout.LayoutParams(Clock.dpToPx(10), 0));
        container.addView(iconSpacer);

        LinearLayout textColumn = new LinearLayout(this.context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        // A width of 0 with weight 1 makes the text column take all the width left after the icon
        // and its spacer.
        textColumn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

        // 标题
        TextView titleView = new TextView(this.context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF333333);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView.setText(details.title);
        textColumn.addView(titleView);

        // The same 4dp gap is used for every vertical spacer between rows in the text column.
        float gap = 4;
        View titleSpacer = new View(this.context);
        titleSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Clock.dpToPx(gap)));
        textColumn.addView(titleSpacer);

        // 副标题
        TextView subtitleView = new TextView(this.context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitleView.setTextColor(0xFF999999);
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setAlpha(0.7F);
        subtitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // An empty subtitle is set to GONE so it takes no space, but the spacer added after it
        // still does.
        if (!TextUtils.isEmpty(details.subtitle)) {
            subtitleView.setText(details.subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        textColumn.addView(subtitleView);

        View subtitleSpacer = new View(this.context);
        subtitleSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Clock.dpToPx(gap)));
        textColumn.addView(subtitleSpacer);

        // 标签（最多 3 个）
        LinearLayout tagsLayout = new LinearLayout(this.context);
        tagsLayout.setOrientation(LinearLayout.HORIZONTAL);
        tagsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Null or empty tags leave this row hidden (GONE). The list is copied before it is read.
        List<String> tagList = details.tags != null ? new ArrayList<>(details.tags) : null;
        tagsLayout.removeAllViews();
        if (tagList != null && !tagList.isEmpty()) {
            tagsLayout.setVisibility(View.VISIBLE);
            // At most the first three entries are considered. Empty strings are skipped but still
            // count toward the three: for tags ["a", "", "b", "c"], tagCount is 3, so "a" and "b"
            // are shown and "c" is not.
            int tagCount = Math.min(tagList.size(), 3);
            for (int i = 0; i < tagCount; i++) {
                String tag = tagList.get(i);
                if (!TextUtils.isEmpty(tag)) {
                    TextView tagView = new TextView(this.context);
                    tagView.setText(tag);
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
                    tagView.setTextColor(0xFFFF9500);
                    tagView.setSingleLine(true);
                    tagView.setGravity(Gravity.CENTER);
                    GradientDrawable tagBackground = new GradientDrawable();
                    tagBackground.setShape(GradientDrawable.RECTANGLE);
                    tagBackground.setCornerRadius(Clock.dpToPx(3.0F));
                    tagBackground.setColor(0x1AFF9500);
                    tagView.setBackground(tagBackground);
                    int horizontalPadding = Clock.dpToPx(4.0F);
                    int verticalPadding = Clock.dpToPx(2.0F);
                    tagView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    tagView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    tagsLayout.addView(tagView);
                    // A spacer follows each shown tag except the one at index tagCount - 1. For
                    // ["a", "b", ""], a spacer therefore follows "b" even though nothing comes
                    // after it.
                    if (i < tagCount - 1) {
                        View tagSpacer = new View(this.context);
                        tagSpacer.setLayoutParams(new LinearLayout.LayoutParams(Clock.dpToPx(8), LinearLayout.LayoutParams.MATCH_PARENT));
                        tagsLayout.addView(tagSpacer);
                    }
                }
            }
        } else {
            tagsLayout.setVisibility(View.GONE);
        }
        textColumn.addView(tagsLayout);

        // 评分（有标签时隐藏）
        ScoreView scoreView = new ScoreView(this.context);
        List<String> scoreTagList = details.tags != null ? new ArrayList<>(details.tags) : null;
        // Tests the same tag list as the tag row, so the rating and the tags are never both
        // visible: any non-empty list hides the ScoreView.
        boolean hasTags = scoreTagList != null && !scoreTagList.isEmpty();
        if (hasTags) {
            scoreView.setVisibility(View.GONE);
        } else {
            scoreView.setScore(details.score);
        }
        textColumn.addView(scoreView);

        // 下载进度条
        if (this.buttonInfo != null) {
            View progressSpacer = new View(this.context);
            progressSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Clock.dpToPx(gap)));
            textColumn.addView(progressSpacer);

            FrameLayout progressContainer = new FrameLayout(this.context);
            progressContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Clock.dpToPx(14.0F)));
            progressContainer.setVisibility(View.GONE);

            View progressTrack = new View(this.context);
            FrameLayout.LayoutParams trackParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Clock.dpToPx(4.0F));
            trackParams.gravity = Gravity.CENTER_VERTICAL;
            progressTrack.setLayoutParams(trackParams);
            GradientDrawable trackBackground = new GradientDrawable();
            trackBackground.setShape(GradientDrawable.RECTANGLE);
            trackBackground.setCornerRadius(Clock.dpToPx(2.0F));
            trackBackground.setColor(0x1A000000);
            progressTrack.setBackground(trackBackground);

            View progressFill = new View(this.context);
            FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(0, Clock.dpToPx(4.0F));
            // The fill is anchored at the start edge, so widening its layout width grows the bar
            // from left to right over the track.
            fillParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            progressFill.setLayoutParams(fillParams);
            GradientDrawable fillBackground = new GradientDrawable();
            fillBackground.setShape(GradientDrawable.RECTANGLE);
            fillBackground.setCornerRadius(Clock.dpToPx(2.0F));
            fillBackground.setColor(0xFF3D7EFF);
            progressFill.setBackground(fillBackground);

            TextView progressText = new TextView(this.context);
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            progressText.setLayoutParams(textParams);
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
            progressText.setTextColor(0xFF666666);
            progressText.setText("0%");

            // A FrameLayout draws later children on top, so the track is at the bottom, the fill
            // is over it and the percentage text is over both.
            progressContainer.addView(progressTrack);
            progressContainer.addView(progressFill);
            progressContainer.addView(progressText);
            textColumn.addView(progressContainer);
        }

        // 有标签或评分时副标题只显示一行
        float score = details.score;
        // The subtitle's line limit depends on what sits below it. A score of 4.5 with no tags
        // gives one line; no tags with a score of 0 gives two lines.
        if (hasTags || score > 0.0F) {
            subtitleView.setMaxLines(1);
        } else {
            subtitleView.setMaxLines(2);
        }

        container.addView(textColumn);
        // Listeners are bound before the layout is cached. The placeholder path returns earlier
        // and never gets click handling.
        bindClickListeners(container);
        this.cachedLayout = container;
        return this.cachedLayout;
    }

    /**
     * 解耦逻辑，分离事件监听，使代码对重复调用更幂等
     */
    public void bindClickListeners(LinearLayout container) {
        if (host != null && details != null) {
            // 1. 点击卡片
            container.setOnClickListener(v -> handleCardClick(v));
            // 2. 点击图标
            // 注意：布局结构为 LinearLayout -> TapAdAppIconView(第一个child) -> 其他TextView/View
            if (container.getChildCount() > 0 && container.getChildAt(0) instanceof TapAdAppIconView) {
                container.getChildAt(0).setOnClickListener(v -> handleIconClick(v));
            }
        }
    }

    /**
     * Builds a fresh map on each call. For action "click", a title "Foo", an empty appId and tags
     * ["a", "b"], the map holds action, app_title "Foo" and tags "a,b", plus ad_id only when it is
     * non-empty and a millisecond timestamp. app_title is put even when the title is null.
     */
    public HashMap<String, Object> buildTrackParams(String action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);

        // 记录应用数据
        if (details != null) {
            params.put("app_title", details.title);
            if (!TextUtils.isEmpty(details.appId)) {
                params.put("app_id", details.appId);
            }
            if (details.tags != null && !new ArrayList<>(details.tags).isEmpty()) {
                params.put("tags", TextUtils.join(",", new ArrayList<>(details.tags)));
            }
        }

        if (!TextUtils.isEmpty(adId)) {
            params.put("ad_id", adId);
        }
        params.put("timestamp", System.currentTimeMillis());
        return params;
    }

    /**
     * Handle card click with tracking
     */
    private void handleCardClick(View targetView) {
        // Same as handleIconClick except for the labels: "click" for tracking and "card" for the
        // listener. A failure anywhere in the block is only logged.
        try {
            EventReporter.getInstance().report(
                    "c02e23fa",
                    buildTrackParams("click")
            );

            AdCardHost cardHost = (AdCardHost) host;
            Activity activity = ActivityUtils.findActivity(cardHost.adView.context);
            if (activity != null) {
                AppInfoClickListener clickListener = cardHost.adView.appInfoClickListener;
                if (clickListener != null) {
                    clickListener.onAppInfoClick(activity, this.adInfo, this.details, "card");
                }
            }
        } catch (Exception e) {
            TapADLogger.e("AppInfoCardComponent: Failed to handle card click", e);
        }
    }

    /**
     * Interface for host to handle component events
     */
    public interface ComponentHost {
    }

    /**
     * Only context and adInfo are required. host, adId and buttonInfo are public fields assigned
     * directly, and the builder itself is passed to the AppInfoCardComponent constructor, which
     * has no build step.
     */
    public static final class Builder {
        public final Context context;
        public final AdInfo adInfo;
        public ComponentHost host;
        public String adId;
        public ButtonInteractionInfo buttonInfo;

        public Builder(Context context, AdInfo adInfo) {
            this.context = context;
            this.adInfo = adInfo;
        }

    }

}
