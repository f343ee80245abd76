/*
 * Click handler for a view in the landscape reward activity. It ignores clicks that come within a
 * second of the previous one, then hides the clicked view. In shortcut mode it reports a shortcut
 * click event and passes the ad's click parameters to AdInteractionHandler. Otherwise it either
 * speeds up the reward countdown once per activity, or, after a short delay, forwards the click to
 * the activity and its reward fragment. Most of the state it reads and changes lives on the
 * activity: adInfo, the reporter, the countdown, the fragment and the tip timer.
 */
package com.tapsdk.tapad;

import android.os.CountDownTimer;
import android.view.View;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.DynamicHeader;
import com.tapsdk.tapad.model.entities.InteractionInfo;
import com.tapsdk.tapad.model.entities.MaterialInfo;
import com.tapsdk.tapad.model.entities.TrackBackData;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Landscape_Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public final class ShortcutClickListener implements View.OnClickListener {
    public long lastClickTime = 0;
    public final Stub_Standard_Landscape_Activity activity;
    public final View view;
    public final boolean fromShortcut;

    public ShortcutClickListener(Stub_Standard_Landscape_Activity activity, View view, boolean fromShortcut) {
        this.activity = activity;
        this.view = view;
        this.fromShortcut = fromShortcut;
    }

    @Override
    public final void onClick(View view) {
        // lastClickTime is updated even when the click is ignored, so a burst of clicks each under
        // 1,000 ms apart stays ignored until the user pauses a full second. The first click
        // compares against 0 and always passes.
        long lastTime = lastClickTime;
        lastClickTime = System.currentTimeMillis();
        if (lastClickTime - lastTime < 1_000L) {
            return;
        }

        // The field view is hidden, not the view passed in by the click, though they may be the
        // same.
        this.view.setVisibility(View.GONE);

        if (fromShortcut) {
            // In shortcut mode the event is reported only when a reporter exists. It uses event
            // type 15, with the shortcut source recorded both as outSource and in extraData.
            AdItem adItem = Stub_Standard_Landscape_Activity.toAdItem(activity.adInfo);

            if (activity.clickEventReporter != null) {
                ClickEvent.ClickEventBuilder eventBuilder = new ClickEvent.ClickEventBuilder(15);
                eventBuilder.outSource = "shortcut_floating";
                if (eventBuilder.extraData == null) {
                    eventBuilder.extraData = new HashMap<>();
                }
                eventBuilder.extraData.put("shortcut_click", Boolean.TRUE);
                if (eventBuilder.extraData == null) {
                    eventBuilder.extraData = new HashMap<>();
                }
                eventBuilder.extraData.put("shortcut_click_source", "shortcut_floating");
                ClickEvent clickEvent = new ClickEvent(eventBuilder);
                activity.clickEventReporter.report(clickEvent);
            }

            String trackId = activity.adInfo.trackId;
            ClickParams.Builder paramsBuilder = new ClickParams.Builder();
            AdInfo adInfo = activity.adInfo;
            MaterialInfo materialInfo = adInfo.materialInfo;
            // Missing material, track-back data or button interaction info fall back to empty
            // strings, false or interaction type 0, so the click parameters are never built from
            // null parts.
            paramsBuilder.title = materialInfo == null ? "" : materialInfo.title;
            paramsBuilder.description = materialInfo == null ? "" : materialInfo.description;
            paramsBuilder.clickTarget = Stub_Standard_Landscape_Activity.getClickTarget(adInfo);
            TrackBackData trackBackData = activity.adInfo.trackBackData;
            paramsBuilder.trackBackData = trackBackData != null ? trackBackData.data : "";
            InteractionInfo btnInteractionInfo = activity.adInfo.btnInteractionInfo;
            paramsBuilder.isAccelerateInteraction = btnInteractionInfo != null && btnInteractionInfo.interactionType == 1;
            ClickParams.Builder itemBuilder = paramsBuilder.setAdItem(adItem);
            InteractionInfo itemInteractionInfo = activity.adInfo.btnInteractionInfo;
            itemBuilder.interactionType = itemInteractionInfo != null ? itemInteractionInfo.interactionType : 0;
            List<String> clickMonitorUrls = activity.adInfo.clickMonitorUrls;
            List<DynamicHeader> clickMonitorHeaders = activity.adInfo.getClickMonitorHeaderListWrapper();
            // The monitor URL list is cleared before the ad's URLs are copied in, so it holds
            // exactly the ad's list, or nothing when that list is null.
            itemBuilder.clickMonitorUrls.clear();
            if (clickMonitorUrls != null) {
                itemBuilder.clickMonitorUrls.addAll(clickMonitorUrls);
            }
            itemBuilder.clickMonitorHeaders = clickMonitorHeaders;

            AdInteractionHandler.handleClick(activity,
                    trackId,
                    new ClickParams(itemBuilder),
                    activity.downloadListener,
                    new InteractionCallback(activity)
            );
        } else {
            // Interaction type 1 is the accelerate path. compareAndSet lets only the first such
            // click per activity shorten the countdown and show the tip.
            if (activity.adInfo.btnInteractionInfo.interactionType == 1) {
                if (activity.accelerateClaimed.compareAndSet(false, true)) {

                    int accelerateSeconds = activity.adInfo.getRewardPopupObject().accelerateSeconds;
                    RewardCountdown countdown = activity.rewardCountdown;
                    // Worked example: with accelerateSeconds 10, acceleratedMillis is 10,000. If
                    // 25,000 ms remain, the remaining time drops to 10,000 and a new timer runs
                    // from there. If only 8,000 ms remain, acceleration would not help, so the
                    // existing countdown is resumed instead.
                    long acceleratedMillis = accelerateSeconds * 1_000L;
                    if (acceleratedMillis < countdown.remainingMillis) {
                        countdown.remainingMillis = acceleratedMillis;
                        CountDownTimer timer = countdown.countDownTimer;
                        if (timer != null) {
                            // The running timer is canceled and cleared first, so exactly one new
                            // timer can start below.
                            timer.cancel();
                            countdown.countDownTimer = null;
                        }
                        if (countdown.countDownTimer == null) {
                            RewardCountdown.CountdownListener listener = countdown.listener;
                            if (listener != null) {
                                // The listener is told the full incentive time in ms, while the
                                // new timer counts down only the shortened remainder. No timer is
                                // started when there is no listener.
                                listener.onCountdownStart(countdown.rewardConfig.incentiveTime * 1000L);
                                countdown.countDownTimer = new RewardCountDownTimer(countdown, countdown.remainingMillis);
                                countdown.countDownTimer.start();
                            }
                        }
                    } else {
                        countdown.resume();
                    }
                    if (activity.rewardFragment != null) {
                        activity.rewardFragment.dismissAllowingStateLoss();
                    }

                    activity.findViewById(R.id.tapad_accelerate_tip).setVisibility(View.VISIBLE);
                    // The accelerate tip is shown now, and AccelerateTipTask is scheduled to run
                    // after one second on a new Timer.
                    activity.accelerateTipTimer = new Timer();
                    activity.accelerateTipTimer.schedule(new AccelerateTipTask(activity), 1_000L);

                }
            } else {
                // Other interaction types forward the click to the activity and then to the reward
                // fragment, if present, after a 300 ms delay on the view's message queue.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.handleRewardClick();
                        if (activity.rewardFragment != null) {
                            activity.rewardFragment.onRewardClick();
                        }
                    }
                }, 300L);
            }

            // On this path the click is tracked through the reporter with event type 15, and
            // unlike the shortcut path there is no null check on the reporter.
            activity.clickEventReporter.track(activity, 15);
        }
    }
}
