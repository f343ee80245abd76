/*
 * Drives a drawer-style ad strip with three display states: 0 shows the avatar and action text, 1
 * adds the title and description container, and 2 shows only the avatar. transitionState moves
 * between states and updateStateViews redraws the views; delayed or click-driven changes go
 * through uiHandler messages, where code 1 opens, 2 collapses and 3 opens unless the controller
 * reports 5. bind stores the ad, controller and listener, fills the text, schedules an opening
 * after 2000 ms and wires the click listeners. The action label follows the controller state
 * through getButtonText, and clicks that are not drawer toggles, pauses or resumes end in
 * reportClick, which tracks the click, notifies the listener and then launches, starts, resumes,
 * installs, downloads or opens the ad.
 */
package com.tapsdk.tapad.internal.ui.views.playable;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tapsdk.tapad.AdActivityLauncher;
import com.tapsdk.tapad.AdType;
import com.tapsdk.tapad.ApkDownloader;
import com.tapsdk.tapad.ButtonInteractionInfo;
import com.tapsdk.tapad.ClickEvent;
import com.tapsdk.tapad.ClickEventListener;
import com.tapsdk.tapad.ClickMonitorBuilder;
import com.tapsdk.tapad.AdUtils;
import com.tapsdk.tapad.DialogEligibility;
import com.tapsdk.tapad.DownloadStates;
import com.tapsdk.tapad.MonitorReporter;
import com.tapsdk.tapad.PackageUtils;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.internal.ui.views.NewRewardTagView;
import com.tapsdk.tapad.internal.ui.views.video.AvatarSurfaceView;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class PlayableDrawerInteractionView extends LinearLayout {

    /**
     * Type and text last written by setInteractionText. refreshInteractionText compares against
     * them to skip redundant writes, and bind and onButtonClick reset them so the next refresh
     * rewrites the label.
     */
    public int currentTextType = 0;
    public String currentText = null;

    // Only 0 -> 1, 1 -> 2 and 2 -> 1 are allowed.
    public final void transitionState(int from, int to) {
        // A target of 0 is never accepted, so once the drawer leaves state 0 it cannot return;
        // pairs outside the allowed edges, such as 1 to 1, change nothing and skip the redraw.
        if (to == 0) return;
        if ((from == 0 && to == 1) || (from == 1 && to == 2) || (from == 2 && to == 1)) {
            this.state = to;
            updateStateViews();
        }
    }

    /**
     * Display state 0, 1 or 2, also read by DrawerTransitionListener; it is written through
     * transitionState everywhere except onButtonClick, which sets 2 directly.
     */
    public volatile int state = 0;

    public LinearLayout rootLayout;

    /**
     * Main-looper handler that turns message codes into state changes; every sender clears pending
     * messages first, so only the latest request runs.
     */
    public Handler uiHandler = null;

    public AvatarSurfaceView avatarView;

    public RelativeLayout textContainer;

    public TextView titleView;

    public TextView descView;

    public TextView interactionTextView;

    public ImageView arrowView;

    public FrameLayout expandFrame;

    public ClickEventListener eventListener = null;

    public NewRewardTagView rewardTagView;
    /**
     * Set by DrawerTransitionListener once the tags are filled; nothing in this class clears it,
     * not even bind.
     */
    public volatile boolean highlightShown = false;

    public final void updateStateViews() {
        // State 0 keeps the action text but hides title and description, state 2 hides both, and
        // state 1 shows the container and leaves the text's visibility to refreshInteractionText.
        if (state == 0) {
            avatarView.setVisibility(VISIBLE);
            textContainer.setVisibility(GONE);
            interactionTextView.setVisibility(VISIBLE);
            arrowView.setImageResource(R.drawable.tapad_ic_drawer_left_arrow);
        } else if (state == 1) {
            avatarView.setVisibility(VISIBLE);
            textContainer.setVisibility(VISIBLE);
            refreshInteractionText();
            arrowView.setImageResource(R.drawable.tapad_ic_drawer_right_arrow);
        } else if (state == 2) {
            avatarView.setVisibility(VISIBLE);
            textContainer.setVisibility(GONE);
            interactionTextView.setVisibility(GONE);
            arrowView.setImageResource(R.drawable.tapad_ic_drawer_left_arrow);
        }
    }

    /**
     * Without a controller the saved text is reused, or rebuilt from getButtonText with type 0
     * when empty. With one, controller state 2 hides the text; otherwise type 1 rewrites only on a
     * change, so saved type 1 with controller state 3 rewrites even if the text is equal, and
     * other types always write the go label.
     */
    public final void refreshInteractionText() {
        boolean inAvatarOnlyState = (state == 2);
        if (controller == null) {
            if (!inAvatarOnlyState) {
                if (TextUtils.isEmpty(currentText)) {
                    // For interaction type 1 getButtonText returns an empty string here, and
                    // setInteractionText drops empty text, so the old label stays.
                    setInteractionText(getButtonText(getContext(), adInfo), 0);
                } else {
                    interactionTextView.setText(currentText);
                }
            }
            // Display state 2 always ends with the text hidden, whatever label was computed.
            interactionTextView.setVisibility(inAvatarOnlyState ? GONE : VISIBLE);
            return;
        }

        int currentInteractionState = controller.getState();
        if (currentInteractionState == 2) {
            interactionTextView.setVisibility(GONE);
            return;
        }

        if (adInfo != null && adInfo.btnInteractionInfo != null) {
            if (adInfo.btnInteractionInfo.interactionType == 1) {
                String buttonText = getButtonText(getContext(), adInfo);
                if (!TextUtils.isEmpty(buttonText)) {
                    if (currentInteractionState != currentTextType || !TextUtils.equals(buttonText, currentText)) {
                        setInteractionText(buttonText, currentInteractionState);
                    }
                }
            } else {
                String defaultText = getContext().getString(R.string.tapad_banner_go);
                setInteractionText(defaultText, currentInteractionState);
            }
        }
        interactionTextView.setVisibility(inAvatarOnlyState ? GONE : VISIBLE);
    }

    /**
     * Null or empty text leaves the view and the saved text and type untouched, so an empty lookup
     * keeps the previous label.
     */
    public final void setInteractionText(String text, int textType) {
        if (interactionTextView != null && !TextUtils.isEmpty(text)) {
            interactionTextView.setText(text);
            currentText = text;
            currentTextType = textType;
        }
    }

    /**
     * Receives start, pause, resume, install and download commands through dispatch, and its
     * getState value picks labels and click actions; it may be null.
     */
    public ButtonInteractionInfo controller;

    public PlayableDrawerInteractionView(Context context) {
        super(context);
        initViews(context);
    }

    public PlayableDrawerInteractionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayableDrawerInteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public PlayableDrawerInteractionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Passes value before progress to the avatar, with a fixed last argument of 2; it does nothing
     * until the avatar has been inflated.
     */
    public final void updateProgress(float progress, int value, boolean shown) {
        if (avatarView != null) {
            avatarView.updateProgress(value, progress, shown, 2);
        }
    }

    public final void initViews(Context context) {
        // Inflating with attachToRoot true returns this layout itself, so each lookup below
        // searches the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.tapad_view_playable_drawer_interaction, this, true);

        avatarView = (AvatarSurfaceView) view.findViewById(R.id.drawerAdLogoAvatarSurfaceView);

        textContainer = (RelativeLayout) view.findViewById(R.id.drawerTextRelativeLayout);
        titleView = (TextView) view.findViewById(R.id.drawerAdTitleTextView);
        descView = (TextView) view.findViewById(R.id.drawerAdDescTextView);
        interactionTextView = (TextView) view.findViewById(R.id.drawerInteractionTextView);
        arrowView = (ImageView) view.findViewById(R.id.drawerImageView);
        expandFrame = (FrameLayout) view.findViewById(R.id.drawerExpandFrameLayout);

        rootLayout = (LinearLayout) view.findViewById(R.id.drawerRootLinearLayout);
        // The listener reads this view's fields to show the highlight tags after the root's
        // transitions finish.
        rootLayout.getLayoutTransition().addTransitionListener(new DrawerTransitionListener(this));

        rewardTagView = (NewRewardTagView) view.findViewById(R.id.tagView);

        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    transitionState(state, 1);
                } else if (msg.what == 2) {
                    transitionState(state, 2);
                } else if (msg.what == 3) {
                    // Code 3 needs a non-null controller and leaves the drawer as it is while the
                    // controller reports 5.
                    if (controller.getState() != 5) {
                        transitionState(state, 1);
                    }
                }
            }
        };
    }

    /**
     * info must be non-null, since its highlightTags are read below; the click listeners exist
     * only after this call.
     */
    public final void bind(final AdInfo info, final Activity activity, ButtonInteractionInfo controller, ClickEventListener eventListener) {
        this.adInfo = info;
        this.controller = controller;
        this.eventListener = eventListener;

        // Reset so the first refresh after rebinding rewrites the label even if the new ad's text
        // equals the old one.
        this.currentText = null;
        this.currentTextType = 0;

        if (avatarView != null) {
            avatarView.load(activity, info, null, false);
        }

        if (textContainer != null) {
            if (info != null && info.appInfo != null && info.appInfo.appName != null
                    && info.appInfo.appName.length() > 0) {
                titleView.setText(info.appInfo.appName);
            }
            if (info != null && info.appInfo != null && info.appInfo.appDesc != null && info.appInfo.appDesc.length() > 0) {
                descView.setText(info.appInfo.appDesc);
            }
        }

        // Without a controller the label is saved with type 0.
        setInteractionText(getButtonText(activity, info), controller != null ? controller.getState() : 0);

        updateStateViews();

        // Clearing the queue drops a leftover opening or collapse from a previous bind; message 1
        // after 2000 ms opens the drawer from state 0 or 2 and does nothing in state 1.
        if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
        Message message = Message.obtain();
        message.what = 1;
        uiHandler.sendMessageDelayed(message, 2000);

        // With tags, the description is hidden and the tag view shown; the tags are filled later
        // by DrawerTransitionListener. Without tags, the tag view keeps its current visibility.
        if (info.highlightTags != null && info.highlightTags.size() > 0) {
            descView.setVisibility(GONE);
            rewardTagView.setVisibility(VISIBLE);
        } else {
            descView.setVisibility(VISIBLE);
        }

        bindClickListeners(activity, info);
    }

    public final void bindClickListeners(final Activity activity, final AdInfo info) {
        expandFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scheduleStateToggle(view);
            }
        });

        interactionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(info, activity, view);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDirectClick(info, activity, view);
            }
        });

        // Computed once per bind, so the root's click behaviour follows the interaction info
        // passed at bind time.
        final boolean clickOnRootView = AdUtils.isClickable(info.btnInteractionInfo);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConditionalClick(clickOnRootView, info, activity, view);
            }
        });
    }

    private void scheduleStateToggle(View view) {
        // State 1 targets 2 and states 0 and 2 target 1; for example state 0 sends message 1,
        // which transitionState turns into state 1 on the next loop pass.
        int targetState = (this.state == 1 ? 2 : 1);

        if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
        Message message = Message.obtain();
        if (1 == targetState) {
            message.what = 1;
        } else {
            message.what = 2;
        }
        uiHandler.sendMessage(message);
    }

    /**
     * For interaction type 1 with a controller, controller state 2 dispatches a pause and state 3
     * a resume instead of reporting; any other case reports a click with interaction 0.
     */
    private void onDirectClick(AdInfo info, Activity activity, View view) {
        if (info.btnInteractionInfo != null
                && info.btnInteractionInfo.interactionType == 1
                && this.controller != null) {
            int currentState = this.controller.getState();
            if (currentState == 2) {
                this.controller.dispatch(new ButtonInteractionInfo.PauseCommand());
                return;
            }
            if (currentState == 3) {
                this.controller.dispatch(new ButtonInteractionInfo.ResumeCommand());
                return;
            }
        }
        reportClick(activity, 0);
    }

    /**
     * Same pause and resume handling as the avatar, but a click reports interaction 1, and nothing
     * happens when the root was judged not clickable.
     */
    private void onConditionalClick(boolean condition, AdInfo info, Activity activity, View view) {
        if (condition) {
            if (info.btnInteractionInfo != null
                    && info.btnInteractionInfo.interactionType == 1
                    && this.controller != null) {
                int currentState = this.controller.getState();
                if (currentState == 2) {
                    this.controller.dispatch(new ButtonInteractionInfo.PauseCommand());
                    return;
                }
                if (currentState == 3) {
                    this.controller.dispatch(new ButtonInteractionInfo.ResumeCommand());
                    return;
                }
            }
            reportClick(activity, 1);
        }
    }

    public AdInfo adInfo;

    /**
     * In state 1 any visibility is applied; in state 0 only VISIBLE is applied, after moving to
     * state 1 first; in state 2 the text is forced to GONE whatever was asked; other requests in
     * state 0 are ignored.
     */
    public final void setTextVisibility(int visibility) {
        if (state != 1) {
            if (state != 0 || visibility != VISIBLE) {
                if (state == 2) {
                    interactionTextView.setVisibility(GONE);
                }
                return;
            }
            transitionState(state, 1);
        }
        interactionTextView.setVisibility(visibility);
    }

    /**
     * A null controller counts as state 1 here. Controller state 2 either posts collapse message 2
     * or just hides the text, depending on collapseAfter; otherwise the label is refreshed and
     * shown through setTextVisibility, which can open the drawer from state 0.
     */
    public final void refreshInteraction(boolean collapseAfter) {
        if (adInfo == null || adInfo.btnInteractionInfo == null) return;

        if (adInfo.btnInteractionInfo.interactionType == 1) {
            int currentState = controller != null ? controller.getState() : 1;
            if (currentState == 2) {
                if (collapseAfter) {
                    if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
                    Message message = Message.obtain();
                    message.what = 2;
                    uiHandler.sendMessage(message);
                } else {
                    interactionTextView.setVisibility(GONE);
                }
                return;
            }
            refreshInteractionText();
        } else {
            String goText = getContext().getString(R.string.tapad_banner_go);
            setInteractionText(goText, this.controller != null ? this.controller.getState() : 0);
        }
        // Reached for every interaction type except when controller state 2 returned early above.
        setTextVisibility(VISIBLE);
    }

    private void onButtonClick(AdInfo info, Activity activity, View view) {
        boolean needExpand = false;
        if (info.btnInteractionInfo != null && info.btnInteractionInfo.interactionType == 1
                && this.controller != null) {
            // Clicking in state 2 cancels pending timers and clears the saved label, so no delayed
            // opening interferes and the next refresh redraws it.
            needExpand = (state == 2);
            if (needExpand) {
                if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
                currentText = null;
                currentTextType = 0;
            }
            int currentState = this.controller.getState();
            if (currentState == 2) {
                this.controller.dispatch(new ButtonInteractionInfo.PauseCommand());
            } else if (currentState == 3) {
                this.controller.dispatch(new ButtonInteractionInfo.ResumeCommand());
            } else {
                reportClick(activity, 0);
            }
            // If the state left 2 during the dispatch or reportClick calls, it is put back to 2
            // directly, bypassing transitionState's edge rules.
            if (needExpand && state != 2) {
                state = 2;
                updateStateViews();
            }
            return;
        }
        reportClick(activity, 0);
    }

    /**
     * Type 1 without a controller gives an empty string, and an installed package gives the open
     * label whatever the state. Otherwise DownloadStates matches against 2 or 4 give install, 3 or
     * 5 give the download label, and any other state asks DialogEligibility.isApkReady; other
     * interaction types always give the go label.
     */
    public final String getButtonText(Context context, AdInfo adInfo) {
        final int idRes;
        if (adInfo.btnInteractionInfo.interactionType == 1) {
            if (controller == null) {
                return "";
            }
            if (PackageUtils.isPackageInstalled(context, adInfo.appInfo.packageName)) {
                idRes = R.string.tapad_banner_open;
            } else {
                int interactionState = controller.getState();
                if (DownloadStates.matches(2, interactionState)) {
                    idRes = R.string.tapad_banner_install;
                } else if (DownloadStates.matches(3, interactionState)) {
                    idRes = R.string.tapad_banner_new_download;
                } else if (DownloadStates.matches(4, interactionState)) {
                    idRes = R.string.tapad_banner_install;
                } else if (DownloadStates.matches(5, interactionState)) {
                    idRes = R.string.tapad_banner_new_download;
                } else {
                    idRes = DialogEligibility.isApkReady(context, adInfo) ? R.string.tapad_banner_install : R.string.tapad_banner_new_download;
                }
            }

        } else {
            idRes = R.string.tapad_banner_go;
        }
        return context.getString(idRes);
    }

    public final void reportClick(Activity activity, int interaction) {
        // The tracker object takes precedence; without it, monitor URLs built for this interaction
        // code are reported with the ad's click headers.
        if (adInfo.tapADTrackerObject != null) {
            adInfo.tapADTrackerObject.trackClick(interaction);
        } else {
            List<String> list = ClickMonitorBuilder.buildUrls(interaction, adInfo.clickMonitorUrls);
            List<DynamicHeader> headers = this.adInfo.getClickMonitorHeaderListWrapper();
            MonitorReporter.report((List) list, (HashMap) null, headers);
        }

        if (eventListener != null) {
            String clickArea;
            String source;
            // Codes map to area and target names: 0 is button, 1 is hot zone and 3 is drawer area;
            // any other code, 2 included, is reported as unknown.
            switch (interaction) {
                case 0:
                    clickArea = "button";
                    source = "navigate";
                    break;
                case 1:
                    clickArea = "hot_zone";
                    source = "hot_area";
                    break;
                case 3:
                    clickArea = "drawer_area";
                    source = "drawer_content";
                    break;
                default:
                    clickArea = "unknown_area";
                    source = "unknown";
            }
            ClickEvent.ClickEventBuilder builder =
                    new ClickEvent.ClickEventBuilder(interaction);
            builder.component = "drawer_interaction";
            builder.area = clickArea;
            builder.target = source;
            ClickEvent clickEvent = new ClickEvent(builder);
            eventListener.onClickEvent(clickEvent);
        }

        // For type 1, an installed app is launched, controller state 1 or 5 starts, 3 resumes, 2
        // does nothing, and any other state installs the APK file if it exists or downloads it
        // otherwise. refreshInteraction(false) runs before the dispatch, so the label reflects the
        // state before the command.
        if (adInfo.btnInteractionInfo.interactionType == 1) {
            if (PackageUtils.isPackageInstalled(activity, adInfo.appInfo.packageName)) {
                refreshInteraction(false);
                PackageUtils.launch(activity, adInfo.appInfo.packageName);
            } else {
                int state = controller.getState();
                if (state == 1 || state == 5) {
                    refreshInteraction(false);
                    controller.dispatch(new ButtonInteractionInfo.StartCommand(adInfo));
                } else if (state == 2) {
                    // no action in this state
                } else if (state == 3) {
                    refreshInteraction(false);
                    controller.dispatch(new ButtonInteractionInfo.ResumeCommand());
                } else {
                    File apkFile = ApkDownloader.apkFile(getContext(), adInfo);
                    if (apkFile.exists()) {
                        controller.dispatch(new ButtonInteractionInfo.InstallCommand(adInfo));
                    } else {
                        controller.dispatch(new ButtonInteractionInfo.DownloadCommand(adInfo));
                    }
                }
            }
        } else {
            // Other interaction types open the ad through AdActivityLauncher, passing the
            // interaction code and the rewarded ad type.
            AdActivityLauncher.launch(activity, adInfo, controller, interaction, true, false, null, AdType.RewardedAd);
        }
    }

}
