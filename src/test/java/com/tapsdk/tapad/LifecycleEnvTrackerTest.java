/*
 * Sets the process importance that ActivityManager reports, drives a real activity through
 * Robolectric's lifecycle, and checks the order of foreground and background callbacks. The
 * listener that records them is registered on LifecycleEnvTracker before the SDK starts. The test
 * then waits for the event posts on AdServerStub and picks out the background and foreground
 * events by their event ids.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * With the SDK initialised, the app's activity going to the background and back is seen by
 * LifecycleEnvTracker, which tells its listeners and reports each switch to the event endpoint.
 */
public class LifecycleEnvTrackerTest extends SdkTestCase {

    /** What the system says about this process's importance. */
    private static void importance(int importance) {
        // A single process entry with this pid and package name is enough for a lookup by either;
        // setProcesses replaces the whole list, so each call sets the entire answer.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = org.robolectric.RuntimeEnvironment.getApplication().getPackageName();
        info.importance = importance;
        shadowOf((ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void backgroundAndBackAreSeenAndReported() throws Exception {
        // The process is marked cached before the SDK starts; the first foreground callback is
        // expected only once an activity is set up with foreground importance.
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        LifecycleEnvTracker.getInstance().stateListeners.add(new LifecycleEnvTracker.AppStateListener() {
            @Override public void onAppForeground() { heard.add("foreground"); }
            @Override public void onAppBackground() { heard.add("background"); }
        });
        startSdk("key");

        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(Collections.singletonList("foreground"), heard);

        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        controller.pause().stop();
        // The background callback is checked only after 700 ms of main-looper time, so any delay
        // the tracker posts for it has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("background", heard.get(heard.size() - 1));

        // Real time passes here, not only looper time, between the background and the return to
        // the foreground.
        Thread.sleep(250);
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.restart().start().resume();
        assertEquals("foreground", heard.get(heard.size() - 1));
        // Three callbacks in all: the first foreground, the background, and the return.
        assertEquals(3, heard.size());

        // At least three event posts are awaited, and the two switch events are then found by
        // their ids in any order.
        List<String> events = awaitCalls("/event", 3);
        String background = null;
        String foreground = null;
        for (String event : events) {
            if (event.contains("\"event\":\"757da107\"")) background = event;
            if (event.contains("\"event\":\"55a6e66f\"")) foreground = event;
        }
        // The background event must carry user_action as its reason, and the foreground event must
        // carry a launch_type field.
        assertTrue(events.toString(), background != null && background.contains("\"background_reason\":\"user_action\""));
        assertTrue(events.toString(), foreground != null && foreground.contains("\"launch_type\""));
    }
}
