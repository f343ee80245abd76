/*
 * Builds a landscape card ad inside the given container and stores its child views in the holder
 * so callers can reach them later. Layers are added in order: a translucent dim background filling
 * the container, a footer pinned to the bottom, and a content frame above the footer that centres
 * a fixed-width card. The card stacks a rounded media box, an avatar with title, description and
 * label rows, and a full-width action button. Close and sound icons overlay its top end, and an
 * overlay frame is added when the ad carries Lottie JSON.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * Factory that builds the card-style ad view hierarchy.
 */
public final class LandscapeAdViewBuilder implements AdViewFactory {

    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public void buildLayout(Context context, final RelativeLayout container, AdViewHolder holder, AdInfo adInfo) {
        // Dim background.
        View bg = new View(context);
        // Alpha 0xB3 is 179 of 255, so this is black at about 70% opacity behind the card.
        bg.setBackgroundColor(0xB3000000);
        container.addView(bg, LayoutParamsFactory.createFullScreenLayoutParams());

        // Footer.
        boolean shouldLaunch = AdActivityLauncher.shouldLaunchActivity(adInfo);
        // When the ad should launch an activity, the footer is built through the Builder-taking
        // constructor, otherwise through create; in both cases footer.container is what gets laid
        // out.
        holder.footer = shouldLaunch
            ? new AdFooterView(context, new AdFooterView.Builder(), adInfo)
            : AdFooterView.create(context, adInfo);
        // The footer needs a real id so that the content frame's ABOVE rule, added at the end, can
        // find it at layout time.
        int footerId = View.generateViewId();
        holder.footer.container.setId(footerId);
        RelativeLayout.LayoutParams footerLp = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 12 is ALIGN_PARENT_BOTTOM, which pins the full-width, wrap-height footer to the
        // bottom of the container.
        footerLp.addRule(12);
        container.addView(holder.footer.container, footerLp);

        // Content.
        FrameLayout content = new FrameLayout(context);
        content.setId(View.generateViewId());

        // Card root.
        FrameLayout root = new FrameLayout(context);
        LinearLayout cardMainPanel = new LinearLayout(context);
        cardMainPanel.setOrientation(LinearLayout.VERTICAL);
        cardMainPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable cardBg = new GradientDrawable();
        // Shape 0 is RECTANGLE, and the 8dp radius rounds its corners.
        cardBg.setShape(0);
        cardBg.setColor(0xFFFFFFFF);
        cardBg.setCornerRadius(Clock.dpToPx(8.0f));
        // A 1dp stroke in 0x0D white (alpha 13 of 255) gives a barely visible edge.
        cardBg.setStroke(Clock.dpToPx(1.0f), 0x0DFFFFFF);
        cardMainPanel.setBackground(cardBg);
        int panelPadding = Clock.dpToPx(8.0f);
        cardMainPanel.setPadding(panelPadding, panelPadding, panelPadding, panelPadding);

        // Media container.
        FrameLayout mediaWrap = holder.mediaContainer = new FrameLayout(context);
        GradientDrawable wrapBg = new GradientDrawable();
        wrapBg.setShape(0);
        wrapBg.setColor(0xFF000000);
        wrapBg.setCornerRadius(Clock.dpToPx(6.0f));
        mediaWrap.setBackground(wrapBg);
        // The clip uses the same 6dp radius as the black background, so both sets of corners
        // match.
        ViewUtils.applyRoundedClip(holder.mediaContainer, 6.0f);
        AdViewComponents.setupMediaView(context, holder.mediaContainer, holder);
        // 311dp plus 8dp of panel padding on each side gives exactly the 327dp card width, and
        // 311x175 is close to a 16:9 ratio.
        int videoW = Clock.dpToPx(311.0f);
        int videoH = Clock.dpToPx(175.0f);
        LinearLayout.LayoutParams mediaLp = new LinearLayout.LayoutParams(videoW, videoH);
        cardMainPanel.addView(holder.mediaContainer, mediaLp);

        // Info block (avatar + texts).
        LinearLayout infoRow = new LinearLayout(context);
        infoRow.setOrientation(LinearLayout.VERTICAL);
        infoRow.setGravity(Gravity.CENTER);

        // Avatar + texts block.
        LinearLayout avatarRow = new LinearLayout(context);
        avatarRow.setOrientation(LinearLayout.HORIZONTAL);
        avatarRow.setGravity(Gravity.CENTER_VERTICAL);

        // Avatar image view.
        int avatarSize = 58;
        // The same 58 is used for the 58x58dp layout size on the next line.
        holder.avatarView = AdViewComponents.createRoundImage(context, avatarSize);
        avatarRow.addView(holder.avatarView, new LinearLayout.LayoutParams(Clock.dpToPx(58.0f), Clock.dpToPx(58.0f)));
        // iconView and avatarView refer to one view, so setting an image through either updates
        // the same ImageView.
        holder.iconView = holder.avatarView;

        // Texts block.
        LinearLayout textsBlock = new LinearLayout(context);
        textsBlock.setOrientation(LinearLayout.VERTICAL);
        textsBlock.setGravity(Gravity.START);

        holder.titleView = new TextView(context);
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        holder.titleView.setTextColor(0xFF333333);
        holder.titleView.setTypeface(null, Typeface.BOLD);
        holder.titleView.setMaxLines(1);
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        holder.titleView.setGravity(Gravity.START);

        holder.descriptionView = new TextView(context);
        holder.descriptionView.setTextColor(0xFF999999);
        holder.descriptionView.setMaxLines(1);
        holder.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        holder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        holder.descriptionView.setGravity(Gravity.START);

        holder.labelContainer = new LinearLayout(context);
        holder.labelContainer.setOrientation(LinearLayout.HORIZONTAL);
        holder.labelContainer.setGravity(Gravity.START);

        LinearLayout.LayoutParams line1Lp = new LinearLayout.LayoutParams(-1, -2);
        line1Lp.bottomMargin = Clock.dpToPx(6.0f);
        textsBlock.addView(holder.titleView, line1Lp);

        LinearLayout.LayoutParams line2Lp = new LinearLayout.LayoutParams(-1, -2);
        line2Lp.bottomMargin = Clock.dpToPx(6.0f);
        textsBlock.addView(holder.descriptionView, line2Lp);

        LinearLayout.LayoutParams line3Lp = new LinearLayout.LayoutParams(-2, -2);
        line3Lp.gravity = Gravity.START;
        textsBlock.addView(holder.labelContainer, line3Lp);

        // A width of 0 with weight 1 gives the text column all the row width left after the 58dp
        // avatar and its 8dp margin.
        LinearLayout.LayoutParams textsLp = new LinearLayout.LayoutParams(0, -2, 1f);
        textsLp.leftMargin = Clock.dpToPx(8.0f);
        avatarRow.addView(textsBlock, textsLp);

        infoRow.addView(avatarRow, new LinearLayout.LayoutParams(-1, -2));

        // CTA wrapper.
        LinearLayout ctaWrapper = AdViewComponents.createActionButton(context, holder);
        LinearLayout.LayoutParams btnInRowLp = new LinearLayout.LayoutParams(-1, -1);
        // The wrapper's own children are dropped and only holder.actionButton is re-added to fill
        // it; the wrapper itself is 311dp by 40dp to line up with the media box.
        ctaWrapper.removeAllViews();
        ctaWrapper.addView(holder.actionButton, btnInRowLp);
        LinearLayout.LayoutParams ctaLp = new LinearLayout.LayoutParams(Clock.dpToPx(311.0f), Clock.dpToPx(40.0f));
        ctaLp.gravity = Gravity.CENTER_HORIZONTAL;
        ctaLp.topMargin = Clock.dpToPx(8.0f);
        infoRow.addView(ctaWrapper, ctaLp);

        // Tag the action button container.
        ctaWrapper.setTag("actionButtonContainer");

        // Mount info block under media with spacing.
        LinearLayout.LayoutParams infoRowLp = new LinearLayout.LayoutParams(-1, -2);
        infoRowLp.topMargin = Clock.dpToPx(8.0f);
        cardMainPanel.addView(infoRow, infoRowLp);
        // infoContainer is the whole column holding the avatar row and the button, not just the
        // texts.
        holder.infoContainer = infoRow;

        root.addView(cardMainPanel, new FrameLayout.LayoutParams(-1, -2));

        // Optional Lottie overlay.
        if (adInfo.getLottieOverlayJson() != null) {
            // This frame exists only when the ad has Lottie JSON and is left unset here otherwise;
            // because it is added after the panel, it covers the whole card.
            holder.lottieContainer = new FrameLayout(context);
            root.addView(holder.lottieContainer, new FrameLayout.LayoutParams(-1, -1));
        }

        // Icon row over the card (top-end).
        LinearLayout overlayIcons = new LinearLayout(context);
        overlayIcons.setOrientation(LinearLayout.HORIZONTAL);
        overlayIcons.setGravity(Gravity.CENTER_VERTICAL);

        holder.closeButton = AdViewComponents.createFrame(context);
        holder.closeIcon = new ImageView(context);
        AdViewComponents.attachCloseIcon(holder.closeButton, holder.closeIcon);

        holder.soundButton = AdViewComponents.createFrame(context);
        ImageView soundIcon = new ImageView(context);
        AdViewComponents.attachIcon(holder.soundButton, soundIcon);

        int iconSize = Clock.dpToPx(24.0f);
        // Weight 0 keeps both icons at a fixed 24dp. Close comes first, and the sound button's 8dp
        // left margin separates it from close.
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(iconSize, iconSize, 0f);
        LinearLayout.LayoutParams soundLp = new LinearLayout.LayoutParams(iconSize, iconSize, 0f);
        overlayIcons.addView(holder.closeButton, closeLp);
        soundLp.leftMargin = Clock.dpToPx(8.0f);
        overlayIcons.addView(holder.soundButton, soundLp);

        // The icon row is added after the panel and any Lottie frame, so it draws above them,
        // inset 8dp from the card's top-end corner.
        FrameLayout.LayoutParams overlayLp = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END);
        overlayLp.topMargin = Clock.dpToPx(8.0f);
        overlayLp.rightMargin = Clock.dpToPx(8.0f);
        root.addView(overlayIcons, overlayLp);

        holder.cardRoot = root;

        // Card centered in content area.
        FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(Clock.dpToPx(327.0f), -2, Gravity.CENTER);
        // The card is a fixed 327dp wide, its height wraps its content, and it is centred in the
        // content frame.
        content.addView(root, cardLp);

        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(-1, -1);
        // ABOVE the footer together with ALIGN_PARENT_TOP makes the content frame fill exactly the
        // gap between the top and the footer, so the card centres in that gap rather than on the
        // whole screen.
        contentLp.addRule(RelativeLayout.ABOVE, footerId);
        contentLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        container.addView(content, contentLp);
    }
}
