/*
 * Shows a frameless, non-cancelable dialog saying rewards are unavailable, with buttons to resume
 * play, abort or change the ad. newInstance packs ad data, the no-more-ad flag and button text
 * into arguments; onViewCreated reads them back, binds the views and calls setupContent, which
 * reports a page view and wires the buttons. Each button calls the matching RewardSkipCallback
 * method and reports a click timed from setupContent; resume and abort also dismiss.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tapsdk.tapad.internal.ui.views.video.AvatarSurfaceView;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.Collections;

/**
 * 激励视频中断提示对话框
 */
public final class RewardSkipDialog extends BaseDialogFragment {
    /**
     * Set only by newInstance and not kept in the arguments, so a dialog recreated by the system
     * has none; every use checks for null.
     */
    public RewardSkipCallback callback;
    public TextView resumePlayTextView;
    public TextView abortRewardTextView;
    public TextView rewardHintTextView;
    public AvatarSurfaceView avatarSurfaceView;
    public FrameLayout logoBorderFrame;
    public TextView changeAdTextView;
    public boolean noMoreAd = false;
    /**
     * Fired at most once from onDismiss and then cleared; nothing here sets it, so the owner
     * assigns it directly.
     */
    public DismissCallback dismissCallback;
    public AdInfo adInfo;
    public String resumePlayBtnText = "";

    public RewardSkipDialog() {}

    /**
     * The bundle keys must match those read in onViewCreated, where noMoreAd and the button text
     * fall back to false and empty.
     */
    public static RewardSkipDialog newInstance(RewardSkipCallback callback, AdInfo adInfo, boolean noMoreAd, String resumePlayBtnText) {
        RewardSkipDialog dialog = new RewardSkipDialog();
        Bundle args = new Bundle();
        args.putParcelable("argument_ad_data", adInfo);
        args.putBoolean("argument_no_more_ad", noMoreAd);
        args.putString("resume_play_btn_str", resumePlayBtnText);
        dialog.setArguments(args);
        dialog.callback = callback;
        return dialog;
    }

    /**
     * Only a fragment under the tag AdPermissions counts, so the dialog must be shown with that
     * tag for this to return true. A destroyed activity or any exception from the fragment manager
     * gives false.
     */
    public static boolean isShowing(Activity activity) {
        if (activity.isDestroyed()) {
            return false;
        }

        boolean result = false;

        try {
            FragmentManager manager = activity.getFragmentManager();
            Fragment fragment = manager.findFragmentByTag("AdPermissions");
            if (fragment instanceof RewardSkipDialog && fragment.isVisible()) {
                result = true;
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 2 is DialogFragment.STYLE_NO_FRAME, drawing the layout without the dialog frame on
        // the alert theme.
        this.setStyle(2, android.R.style.Theme_Material_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        View root = inflater.inflate(R.layout.tapad_ad_dialog_new_reward_skip, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Failures while reading arguments are swallowed, leaving the field defaults: null ad
        // data, noMoreAd false and empty button text.
        try {
            Bundle args = getArguments();
            if (args != null) {
                this.adInfo = args.getParcelable("argument_ad_data");
                this.noMoreAd = args.getBoolean("argument_no_more_ad", false);
                this.resumePlayBtnText = args.getString("resume_play_btn_str", "");
            }
        } catch (Throwable ignored) {
        }

        this.resumePlayTextView = view.findViewById(R.id.resumePlayAdTextView);
        if (this.resumePlayBtnText != null && this.resumePlayBtnText.length() > 0) {
            this.resumePlayTextView.setText(this.resumePlayBtnText);
        }

        this.abortRewardTextView = view.findViewById(R.id.abortRewardTextView);
        this.rewardHintTextView = view.findViewById(R.id.rewardHintTextView);
        this.avatarSurfaceView = view.findViewById(R.id.adLogoSurfaceView);
        this.changeAdTextView = view.findViewById(R.id.changeAdTextView);
        this.logoBorderFrame = view.findViewById(R.id.adLogoBorderFrameLayout);
        // Must run after every view above is found, since setupContent dereferences them.
        this.setupContent();
    }

    @Override
    public void onStart() {
        super.onStart();

        Activity activity = getActivity();
        Dialog dialog = getDialog();

        // Window sizing needs a live activity and a window; otherwise the dialog keeps its default
        // size.
        if (activity == null || activity.isDestroyed() || dialog == null || dialog.getWindow() == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = Clock.dpToPx(280.0F);
        layoutParams.height = Clock.dpToPx(279.0F);
        boolean val = true;
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            View decorView = window.getDecorView();
            // Short-edges cutout mode exists from API 28, so older devices skip it; the changed
            // attributes are written back to the window only on this path.
            if (Build.VERSION.SDK_INT >= 28) {
                util.ApiLevelHelpers.useShortEdgesCutoutMode(layoutParams);
                window.setAttributes(layoutParams);
            }

            // 1024 is SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, letting content lay out behind the status
            // bar.
            decorView.setSystemUiVisibility(1024);
        }

        // val is always true, so neither a touch outside nor the back key cancels the dialog; the
        // user must pick a button.
        dialog.setCanceledOnTouchOutside(!val);
        dialog.setCancelable(!val);
        // 1024 is WindowManager FLAG_FULLSCREEN, hiding the status bar while the dialog shows.
        dialog.getWindow().setFlags(1024, 1024);

        try {
            Resources appResources = dialog.getContext().getResources();
            // Looks up the platform title divider by name and makes its background transparent if
            // found; a failed lookup is only logged.
            int dividerId = appResources.getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(0);
            }
        } catch (Exception ex) {
            TapADLogger.e(ex.getMessage(), ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.avatarSurfaceView != null) {
            // Releases the surface view first, then drops every view, callback and ad reference.
            this.avatarSurfaceView.release();
        }

        this.avatarSurfaceView = null;
        this.resumePlayTextView = null;
        this.abortRewardTextView = null;
        this.rewardHintTextView = null;
        this.logoBorderFrame = null;
        this.changeAdTextView = null;
        this.callback = null;
        this.adInfo = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (this.dismissCallback != null) {
            try {
                // A throwing callback cannot break dismissal, and clearing it afterwards keeps a
                // repeated dismiss from firing it twice.
                this.dismissCallback.onDismissed();
            } catch (Throwable ignored) {
            }

            this.dismissCallback = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.avatarSurfaceView != null) {
            this.avatarSurfaceView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.avatarSurfaceView != null) {
            this.avatarSurfaceView.resume();
        }
    }

    private void setupContent() {
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        this.changeAdTextView.setVisibility(this.noMoreAd ? View.GONE : View.VISIBLE);

        // startTime and pageId are captured once and shared by every click handler, so each
        // reported duration runs from this setup, e.g. a click 3000 ms later reports 3000.
        final long startTime = System.currentTimeMillis();
        final String pageId = "reward_skip_dialog_" + startTime;

        // Both ids fall back to null when ad data or its trackBackData is missing, and the reports
        // then carry nulls.
        final String trackBackId = this.adInfo != null && this.adInfo.trackBackData != null
                ? this.adInfo.trackBackData.requestId : null;
        final String trackId = this.adInfo != null ? this.adInfo.trackId : null;

        // One page view per setup; every later click reports the same pageId.
        EventReporter.getInstance().reportPageView(
                trackBackId, trackId, "reward_skip_dialog", pageId,
                "reward_video_start", true, null
        );

        this.resumePlayTextView.setOnClickListener(on -> {
            this.onResumePlay(
                    trackBackId, trackId, pageId, startTime, on
            );
        });

        this.abortRewardTextView.setOnClickListener(on -> {
            this.onAbort(
                    trackBackId, trackId, pageId, startTime, on
            );
        });

        // The icon loads only when the ad carries app icon info; otherwise the border frame keeps
        // its layout background.
        if (this.adInfo != null &&
                this.adInfo.appInfo != null &&
                this.adInfo.appInfo.iconInfo != null) {
            this.avatarSurfaceView.load(this.getActivity(), this.adInfo, new AvatarSurfaceView.LoadListener() {
                @Override
                public void onLoadSuccess() {
                    // Null check because onDestroy clears this field and the load may finish after
                    // it.
                    if (logoBorderFrame != null) {
                        logoBorderFrame.setBackgroundResource(R.drawable.tapad_ic_new_tv);
                    }
                }

                @Override
                public void onLoadFailed() {
                    if (logoBorderFrame != null) {
                        logoBorderFrame.setBackgroundResource(R.drawable.tapad_ic_new_empty_tv);
                    }
                }
            }, true);
        }

        // The hint is always the rewards-unavailable string, whatever the ad data.
        this.rewardHintTextView.setText(R.string.tapad_str_rewards_unavailable);
        this.changeAdTextView.setOnClickListener(on -> {
            this.onChangeAd(
                    trackBackId, trackId, pageId, startTime, on
            );
        });
    }

    /**
     * Order: notify the callback, report the click with action accept and the elapsed time, then
     * dismiss.
     */
    private void onResumePlay(String trackBackId, String trackId, String pageId, long startTime, View on) {
        if (this.callback != null) {
            this.callback.onResumePlay();
        }

        EventReporter.getInstance().reportClick(
                trackBackId, trackId, "reward_skip_dialog", pageId,
                "confirm", String.valueOf(this.resumePlayTextView.getText()), "accept",
                System.currentTimeMillis() - startTime, null
        );

        try {
            if (this.isAdded()) {
                // dismissAllowingStateLoss still works after the activity has saved its state;
                // isAdded skips a dialog already detached, and other failures are reported instead
                // of thrown.
                this.dismissAllowingStateLoss();
            }
        } catch (Exception ex) {
            ErrorReporter.report(
                    ErrorCode.CLIENT_FAIL_ON_ACTIVITY_CREATED,
                    ex, Collections.emptyMap()
            );
        }
    }

    /**
     * Mirrors onResumePlay but calls onAbort and reports action reject.
     */
    private void onAbort(String trackBackId, String trackId, String pageId, long startTime, View on) {
        if (this.callback != null) {
            this.callback.onAbort();
        }

        EventReporter.getInstance().reportClick(
                trackBackId, trackId, "reward_skip_dialog", pageId,
                "cancel", String.valueOf(this.abortRewardTextView.getText()), "reject",
                System.currentTimeMillis() - startTime, null
        );

        try {
            if (this.isAdded()) {
                this.dismissAllowingStateLoss();
            }
        } catch (Exception ex) {
            ErrorReporter.report(
                    ErrorCode.CLIENT_FAIL_ON_ACTIVITY_CREATED,
                    ex, Collections.emptyMap()
            );
        }
    }

    /**
     * Unlike the other buttons this neither dismisses the dialog nor reports an action; the
     * callback must close it if needed.
     */
    private void onChangeAd(String trackBackId, String trackId, String pageId, long startTime, View on) {
        if (this.callback != null) {
            this.callback.onChangeAd();
        }

        EventReporter.getInstance().reportClick(
                trackBackId, trackId, "reward_skip_dialog", pageId,
                "secondary", String.valueOf(this.changeAdTextView.getText()), null,
                System.currentTimeMillis() - startTime, null
        );
    }

    public interface DismissCallback {
        void onDismissed();
    }

    public interface RewardSkipCallback {
        void onResumePlay();

        void onAbort();

        void onChangeAd();
    }
}
