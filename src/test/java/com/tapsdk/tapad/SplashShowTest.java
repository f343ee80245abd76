package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;

import com.tapsdk.tapad.model.entities.InteractionInfo;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import adserver.AdServerStub;

/**
 * A loaded splash ad, shown in a container, sits there with its image, skip control and ad tag; a tap reports the click,
 * skip takes it down, the end of its time closes it, and a shake reported by the accelerometer clicks it once.
 */
public class SplashShowTest extends SdkTestCase {

    private SplashAdWrapper load() throws InterruptedException {
        final TapSplashAd[] loaded = new TapSplashAd[1];
        adNative(LONG_KEY).loadSplashAd(
                new AdRequest.Builder().withSpaceId(AdServerStub.SPACE_SPLASH).build(),
                new TapAdNative.SplashAdListener() {
                    @Override public void onError(int code, String message) { heard.add("error " + code); }
                    @Override public void onSplashAdLoad(TapSplashAd ad) { loaded[0] = ad; }
                });
        SplashAdWrapper ad = (SplashAdWrapper) awaitLoaded(loaded);
        ad.setSplashInteractionListener(new TapSplashAd.AdInteractionListener() {
            @Override public void onAdShow() { heard.add("show"); }
            @Override public void onAdClick() { heard.add("click"); }
            @Override public void onAdSkip() { heard.add("skip"); }
            @Override public void onAdTimeOver() { heard.add("timeOver"); }
        });
        return ad;
    }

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
        View splash = ad.splashView;
        assertEquals(container, splash.getParent());
        assertTrue(splash.findViewById(R.id.tapad_splashImageView).isShown());
        assertTrue(splash.findViewById(R.id.tapad_splashSkipView).isShown());
        assertTrue(splash.findViewById(R.id.tapad_splashAdTagView).isShown());

        splash.findViewById(R.id.tapad_splashImageView).performClick();
        splash.findViewById(R.id.tapad_splashHotAreaView).performClick();
        splash.findViewById(R.id.tapad_splashSkipView).performClick();
        assertNull(splash.getParent());
        assertEquals("[show, click, click, skip]", heard.toString());

        heard.clear();
        DebounceGuard.lastShowTimes.clear();
        ad.show(container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AdDisplayContext.SHOW_SECONDS + 1));
        assertEquals(0, container.getChildCount());
        assertEquals("[show, timeOver]", heard.toString());
    }

    @Test
    public void aShakeReportedByTheAccelerometerClicksOnce() throws Exception {
        SplashAdWrapper ad = load();
        // The stand-in's ads ask for no shake; this one's button interaction asks for one on the x axis.
        Map<String, String> shakeParams = new HashMap<>();
        shakeParams.put("x_speed_enable", "1");
        shakeParams.put("x_speed", "20");
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(1);
        parcel.writeInt(0);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeMap(shakeParams);
        parcel.setDataPosition(0);
        ad.adInfo.btnInteractionInfo = InteractionInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
        ShadowSensorManager shadowSensorManager = shadowOf(sensorManager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensorManager.addSensor(accelerometer);
        ad.show(activity);

        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{25f, 0f, 9.8f}).build();
        shadowSensorManager.sendSensorEventToListeners(event);
        shadowSensorManager.sendSensorEventToListeners(event);
        assertEquals("[show, click]", heard.toString());

        ad.dispose();
        assertNull(ad.splashView);
    }
}
