/*
 * Both tests read the server's recorded calls. The banner test lays out two banners so each
 * records a view, then counts the calls on each tracking path. The report test calls
 * UserActionReporter directly with the SDK's config, then checks both the callback's answer and
 * the JSON body the server received.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServerStub;

/**
 * A shown banner's tracking request that the server refuses is sent again, one it takes is sent
 * once; the user-action report reaches the server and its answer reaches the callback.
 */
public class TrackingReportTest extends SdkTestCase {

    @Test
    public void aShownBannersRefusedViewTrackingIsSentAgainAndATakenOneOnce() throws Exception {
        TapBannerAd taken = loadBanner(AdServerStub.SPACE_BANNER);
        TapBannerAd refused = loadBanner(AdServerStub.SPACE_BANNER_VIEW_REFUSED_ONCE);
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(container);
        container.addView(taken.getBannerView());
        container.addView(refused.getBannerView());
        // A second of looper time before and after requestLayout gives both banners a layout pass
        // and time to count as shown, which sends their view tracking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        container.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // The refused-once path answers 500 on its first call and 200 after that, so two identical
        // calls show the refused request was sent again unchanged.
        List<String> calls = awaitCalls("/track/refused-once", 2);
        assertEquals(2, calls.size());
        assertEquals(calls.get(0), calls.get(1));
        assertEquals(1, awaitCalls("/track/view", 1).size());
    }

    @Test
    public void userActionsArePostedAndTheCallbackHearsTheAnswer() throws Exception {
        startSdk("key");
        UserAction action = new UserAction();
        action.actionType = 3;
        action.actionTime = 1700000000L;
        action.amount = 600L;
        final List<Object> answers = new ArrayList<>();
        // A null entry sits next to the action. The report's user_action array later has length 1,
        // so the null is left out of the body.
        new UserActionReporter().reportUserActions(new UserAction[]{action, null}, TapAdSdk.config,
                new TaskExecutor.Callback<ReportBody>() {
                    @Override public void onSuccess(ReportBody result) { answers.add(result); }
                    @Override public void onError(Exception e) { answers.add(e); }
                });
        // waitFor returns after its limit of 300 without failing, and the next assertion prints
        // the answers list if nothing came.
        waitFor(300, () -> !answers.isEmpty());
        assertTrue(answers.toString(), !answers.isEmpty() && answers.get(0) instanceof ReportBody);
        assertTrue(((ReportBody) answers.get(0)).data.getBoolean("received"));

        String call = server.callsTo("/user_activities/report").get(0);
        // A recorded call is "METHOD URI BODY". "POST " ends at index 4, so the first space from
        // index 5 is the one after the URI, and the rest is the JSON body.
        JSONObject report = new JSONObject(call.substring(call.indexOf(' ', 5) + 1));
        assertEquals(42L, report.getJSONObject("media").getLong("media_id"));
        assertEquals(1, report.getJSONArray("user_action").length());
        assertEquals(600L, report.getJSONArray("user_action").getJSONObject(0).getLong("amount"));
    }
}
