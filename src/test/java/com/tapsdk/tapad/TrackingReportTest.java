package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tapsdk.tapad.internal.tracker.entities.TrackADMessage;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tracking request the server refuses is sent again; the user-action report reaches the server
 * and its answer reaches the callback.
 */
public class TrackingReportTest extends SdkTestCase {

    @Test
    public void aRefusedTrackIsSentAgainUntilItGoesThrough() {
        TrackADMessage message = new TrackADMessage();
        message.url = server.baseUrl() + "/track/refused-once/{track_id}";
        message.pathParams = Collections.singletonMap("track_id", "t-1");
        message.queryParams = Collections.<String, Object>singletonMap("event", "view");
        new TrackMessageHandler(Looper.getMainLooper()).sendTrackRequest(message);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> calls = server.callsTo("/track/refused-once");
        assertEquals(2, calls.size());
        assertEquals("GET /track/refused-once/t-1?event=view", calls.get(1));
        assertEquals(1, message.retryCount);
    }

    @Test
    public void userActionsArePostedAndTheCallbackHearsTheAnswer() throws Exception {
        startSdk("key");
        UserAction action = new UserAction();
        action.actionType = 3;
        action.actionTime = 1700000000L;
        action.amount = 600L;
        final List<Object> answers = new ArrayList<>();
        new UserActionReporter().reportUserActions(new UserAction[]{action, null}, TapAdSdk.config,
                new TaskExecutor.Callback<ReportBody>() {
                    @Override public void onSuccess(ReportBody result) { answers.add(result); }
                    @Override public void onError(Exception e) { answers.add(e); }
                });
        waitFor(300, () -> !answers.isEmpty());
        assertTrue(answers.toString(), !answers.isEmpty() && answers.get(0) instanceof ReportBody);
        assertTrue(((ReportBody) answers.get(0)).data.getBoolean("received"));

        String call = server.callsTo("/user_activities/report").get(0);
        JSONObject report = new JSONObject(call.substring(call.indexOf(' ', 5) + 1));
        assertEquals(42L, report.getJSONObject("media").getLong("media_id"));
        assertEquals(1, report.getJSONArray("user_action").length());
        assertEquals(600L, report.getJSONArray("user_action").getJSONObject(0).getLong("amount"));
    }
}
