/*
 * Each test loads the splash space through the SDK's ad native, waits for onSplashAdLoad and
 * attaches a listener that writes every callback into the shared heard list. A test can then check
 * a whole run of events as one string, such as "[show, click, click, skip]". Showing works through
 * the main looper, so every show is followed by idling it before views or callbacks are checked.
 * Effects on the server are read from server.callsTo on /event and polled with waitFor, because
 * they arrive asynchronously.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServerStub;

/**
 * A loaded splash ad, shown in a container, sits there with its image, skip control and ad tag; a
 * tap reports the click, skip takes it down, the end of its time closes it. The stand-in's first
 * splash asks for a shake, which the accelerometer reports as one click; its second asks for none.
 * Its exposure is told once and sent as a splash track event.
 */
public class SplashShowTest extends SdkTestCase {

    /**
     * Load errors are added to heard as "error <code>" rather than thrown, so they appear in the
     * heard list that the later assertions compare or print.
     */
    private SplashAdWrapper load() throws InterruptedException {
        // A one-element array lets the anonymous listener hand the ad back, since a captured local
        // must be effectively final.
        final TapSplashAd[] loaded = new TapSplashAd[1];
        adNative(LONG_KEY).loadSplashAd(
                new AdRequest.Builder().withSpaceId(AdServerStub.SPACE_SPLASH).build(),
                new TapAdNative.SplashAdListener() {
                    @Override public void onError(int code, String message) { heard.add("error " + code); }
                    @Override public void onSplashAdLoad(TapSplashAd ad) { loaded[0] = ad; }
                });
        // The cast gives the tests SplashAdWrapper members such as splashView and dispose.
        SplashAdWrapper ad = (SplashAdWrapper) awaitLoaded(loaded);
        ad.setSplashInteractionListener(new TapSplashAd.AdInteractionListener() {
            @Override public void onAdShow() { heard.add("show"); }
            @Override public void onAdClick() { heard.add("click"); }
            @Override public void onAdSkip() { heard.add("skip"); }
            @Override public void onAdTimeOver() { heard.add("timeOver"); }
        });
        return ad;
    }

    /**
     * Makes a fresh FrameLayout the activity's content, so the splash gets a parent that is
     * attached to the window and laid out.
     */
    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void shownInAContainerItReportsTapAndSkipAndClosesAtTheEndOfItsTime() throws Exception {
        SplashAdWrapper ad = load();
        FrameLayout container = container();
        ad.show(container);
        shadowOf(Looper.getMainLooper()).idle();
        View splash = ad.splashView;
        assertEquals(container, splash.getParent());
        assertTrue(splash.findViewById(R.id.tapad_splashImageView).isShown());
        assertTrue(splash.findViewById(R.id.tapad_splashSkipView).isShown());
        assertTrue(splash.findViewById(R.id.tapad_splashAdTagView).isShown());

        // The image and the hot-area view each count as a click, so these two taps give two click
        // events; skip then detaches the splash from its container.
        splash.findViewById(R.id.tapad_splashImageView).performClick();
        splash.findViewById(R.id.tapad_splashHotAreaView).performClick();
        splash.findViewById(R.id.tapad_splashSkipView).performClick();
        assertNull(splash.getParent());
        assertEquals("[show, click, click, skip]", heard.toString());

        heard.clear();
        // Clears the static record of show times kept by DebounceGuard, so the second show of the
        // same ad starts with no earlier show on record.
        DebounceGuard.lastShowTimes.clear();
        ad.show(container);
        // Advancing the looper one second past AdDisplayContext.SHOW_SECONDS lets the countdown
        // run out, so the splash removes itself and reports timeOver with no skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AdDisplayContext.SHOW_SECONDS + 1));
        assertEquals(0, container.getChildCount());
        assertEquals("[show, timeOver]", heard.toString());
    }

    @Test
    public void shakenHardTwiceTheShownSplashClicksOnceAndOneWithoutShakeSettingsListensToNoSensor() throws Exception {
        // An accelerometer and a rotation-vector sensor are registered, and the shaking splash is
        // then expected to attach exactly one listener.
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        SplashAdWrapper shaken = load();
        shaken.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sensors.getListeners().size());

        // An x reading of 25 m/s² exceeds the threshold of 20 that the server's table gives the
        // first splash ad. The same event is sent twice, and only one click is told.
        SensorEvent hard = SensorEventBuilder.newBuilder(accelerometer, new float[]{25f, 0f, 9.8f}).build();
        sensors.sendSensorEventToListeners(hard);
        sensors.sendSensorEventToListeners(hard);
        assertEquals("[show, click]", heard.toString());
        // The shake is also reported as an /event call whose body contains shake_trigger.
        assertTrue(waitFor(() -> server.callsTo("/event").toString().contains("shake_trigger")));
        // After dispose, the next load gets the ad without shake settings. An empty listener list
        // then shows that no new listener was added and that the first one is gone.
        shaken.dispose();
        heard.clear();
        load().show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void itsExposureIsToldOnceAndSentAsOneSplashTrackEvent() throws Exception {
        load().show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Invalidating the decor view and idling again lets the exposure check run a second time;
        // the assertion shows the show is still told only once.
        activity.getWindow().getDecorView().invalidate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show]", heard.toString());
        assertTrue(waitFor(() -> !trackEvents().isEmpty()));
        // A 100 ms real wait after the first track event gives a duplicate time to arrive before
        // the count is checked.
        Thread.sleep(100);
        assertEquals(1, trackEvents().size());
        String track = trackEvents().get(0);
        assertTrue(track, track.contains("\"render_type\":\"splash\"") && track.contains("\"orientation\":\"portrait\""));
    }

    /**
     * Only /event calls whose body holds "event":"track" count, since other events, such as the
     * shake report, use the same path.
     */
    private List<String> trackEvents() {
        List<String> track = new ArrayList<>();
        for (String call : server.callsTo("/event")) {
            if (call.contains("\"event\":\"track\"")) {
                track.add(call);
            }
        }
        return track;
    }

    /** A media that builds its ad native on the application context still gets its splash ad. */
    @Test
    public void anAdNativeOnTheApplicationContextLoadsASplash() throws Exception {
        // The SDK is started here because createAdNative is called on TapAdManager directly, with
        // the application context instead of the activity.
        startSdk(LONG_KEY);
        final TapSplashAd[] loaded = new TapSplashAd[1];
        TapAdManager.get().createAdNative(activity.getApplicationContext()).loadSplashAd(
                new AdRequest.Builder().withSpaceId(AdServerStub.SPACE_SPLASH).build(),
                new TapAdNative.SplashAdListener() {
                    @Override public void onError(int code, String message) { heard.add("error " + code); }
                    @Override public void onSplashAdLoad(TapSplashAd ad) { loaded[0] = ad; }
                });
        // The heard list is the failure message, so a load error code shows in the report.
        assertNotNull(heard.toString(), awaitLoaded(loaded));
    }
}
