/*
 * Runs a dialog fragment in two phases. onViewCreated starts an endless turntable spin and
 * schedules ShowPopupTask 1200 ms later on a Timer thread. initPopup then fills the popup's text
 * and button, and startPopup scales it in. onDestroyView cancels the timer and the animator. A
 * separate shortcut flow starts in onRewardClick, which asks ShortcutPinner to pin a launcher
 * shortcut. The awaitingShortcut flag ensures exactly one outcome is recorded: either the pinner's
 * callback or a FocusFallbackTask posted 1500 ms later. onDismiss calls onClosed once.
 */
package com.tapsdk.tapad.internal.reward.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.tapsdk.tapad.BaseDialogFragment;
import com.tapsdk.tapad.FocusFallbackTask;
import com.tapsdk.tapad.PinShortcutRequest;
import com.tapsdk.tapad.PopupDismissCallback;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.ShortcutPinner;
import com.tapsdk.tapad.ShortcutResult;
import com.tapsdk.tapad.ShortcutSpec;
import com.tapsdk.tapad.ShowPopupTask;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The reward popup over the reward page once the reward is reached: a turning turntable first,
 * then (ShowPopupTask, after a moment) the popup naming the reward, whose button closes it.
 */
public final class RewardFragment extends BaseDialogFragment {
    public View rootView;
    public ObjectAnimator turntableAnimator;
    public Timer popupTimer;
    /** Told when the popup is gone. */
    public PopupDismissCallback onClosed;
    /** Told when the popup's window shows. */
    public DialogInterface.OnShowListener onShowListener;
    /** What the popup's button does when the page sets it; otherwise it closes the popup. */
    public View.OnClickListener popupClickListener;
    /**
     * The shortcut task: the shortcut asked for, whether its result is still awaited, the pending
     * focus check and the reported outcome.
     */
    public ShortcutSpec shortcutRequest;
    /**
     * Set by onRewardClick and cleared only by reportShortcutResult's compare-and-set, so the
     * pinner callback and the fallback can both try to report but only the first succeeds.
     */
    public final AtomicBoolean awaitingShortcut = new AtomicBoolean(false);
    public Runnable focusFallbackTask;
    public String shortcutOutcome;

    /**
     * Reward amount and name travel in the arguments bundle, which initPopup reads back.
     */
    public static RewardFragment newInstance(int rewardAmount, String rewardName) {
        RewardFragment fragment = new RewardFragment();
        Bundle args = new Bundle();
        args.putInt("reward_amount", rewardAmount);
        args.putString("reward_name", rewardName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Read at dialog creation, so onShowListener must be assigned before the dialog is built.
        dialog.setOnShowListener(onShowListener);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A fully transparent window background, so only the layout's own drawing shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        rootView = inflater.inflate(R.layout.tapad_fragment_reward, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Spins from 0 to 360 degrees in 1000 ms, linearly and forever, which makes one turn per
        // second until onDestroyView cancels it.
        turntableAnimator = ObjectAnimator.ofFloat(view.findViewById(R.id.tapad_reward_turntable), "rotation", 0f, 360f);
        turntableAnimator.setDuration(1000L);
        turntableAnimator.setInterpolator(new LinearInterpolator());
        turntableAnimator.setRepeatCount(ValueAnimator.INFINITE);
        turntableAnimator.start();
        popupTimer = new Timer();
        // Runs on the Timer's thread; the timer is cancelled in onDestroyView so the task cannot
        // fire after the view is gone.
        popupTimer.schedule(new ShowPopupTask(this), 1200L);
    }

    /**
     * Names the reward in the popup and lets its button close the popup.
     */
    public void initPopup() {
        // Requires rootView and the arguments from newInstance to be present.
        Bundle args = getArguments();
        TextView text = rootView.findViewById(R.id.tapad_reward_popup_1_text);
        text.setText(getString(R.string.tapad_str_reward_popup, args.getInt("reward_amount"), args.getString("reward_name")));
        // popupClickListener is read now, so setting it after initPopup has no effect.
        rootView.findViewById(R.id.tapad_reward_popup_1_button).setOnClickListener(popupClickListener != null
                ? popupClickListener : v -> dismissAllowingStateLoss());
    }

    public void startPopup() {
        View popup = rootView.findViewById(R.id.tapad_reward_popup_1_container);
        popup.setScaleX(0.6f);
        popup.setScaleY(0.6f);
        // The popup grows from 60% to full size over 300 ms.
        popup.animate().scaleX(1f).scaleY(1f).setDuration(300L).start();
    }

    /**
     * The reward task's click: asks the launcher to pin a shortcut to the app. The pinner's result
     * is reported; if none comes, FocusFallbackTask looks among the pinned shortcuts once the
     * window has focus again.
     */
    public void onRewardClick() {
        Context context = getContext();
        // The compare-and-set makes a second tap while a request is pending return at once.
        if (context == null || !awaitingShortcut.compareAndSet(false, true)) {
            return;
        }
        Context app = context.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            // Falls back to a main-action intent for the package when the app has no launcher
            // intent.
            launch = new Intent(Intent.ACTION_MAIN).setPackage(app.getPackageName());
        }
        shortcutRequest = new ShortcutSpec("tapad_reward_shortcut", String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager())), launch);
        ShortcutPinner.requestPinShortcut(context, shortcutRequest, result -> {
            // A callback arriving after the fallback has already reported is dropped.
            if (!awaitingShortcut.get()) {
                return;
            }
            // The report comes first and clears the flag before any message is shown.
            reportShortcutResult(result, null, null);
            if (result.pinned) {
                onShortcutConfirmed(this);
            } else {
                showMessage("\u5feb\u6377\u65b9\u5f0f\u6dfb\u52a0\u5931\u8d25");
            }
        }, new PinShortcutRequest(new PinShortcutRequest.Builder()));
        // If the callback already ran synchronously the flag is false and no fallback is posted.
        if (awaitingShortcut.get() && rootView != null) {
            rootView.postDelayed(focusFallbackTask = new FocusFallbackTask(this), 1500L);
        }
    }

    /**
     * Reports the shortcut task's outcome once: the pinner's result, or a reason when there is
     * none (the message says why); the pending focus check is dropped.
     */
    public void reportShortcutResult(ShortcutResult result, String reason, String message) {
        // Only the first caller gets past this; later calls, for example the fallback after the
        // callback, return here.
        if (!awaitingShortcut.compareAndSet(true, false)) {
            return;
        }
        if (focusFallbackTask != null && rootView != null) {
            rootView.removeCallbacks(focusFallbackTask);
        }
        focusFallbackTask = null;
        // The pinner's status name wins; without a result, the given reason is kept.
        shortcutOutcome = result != null ? result.status.name() : reason;
    }

    /** The shortcut is pinned. */
    public static void onShortcutConfirmed(RewardFragment fragment) {
        // Shows the confirmation message.
        fragment.showMessage("\u5feb\u6377\u65b9\u5f0f\u5df2\u6dfb\u52a0");
    }

    public void showMessage(String message) {
        Context context = getContext();
        // Without a context, for example after detach, no message is shown.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        if (popupTimer != null) {
            popupTimer.cancel();
            popupTimer = null;
        }
        if (turntableAnimator != null) {
            turntableAnimator.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onClosed != null) {
            onClosed.onDismissed();
            // Nulled so the callback runs at most once even if onDismiss runs again.
            onClosed = null;
        }
    }
}
