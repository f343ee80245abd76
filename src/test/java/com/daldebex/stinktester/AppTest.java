/*
 * Robolectric tests that drive the real MainActivity through BridgeDriver, sending plugin calls as
 * the web page would. They check the bridge's answers, the dialogs shown and the activities
 * started. Each test builds a fresh BridgeDriver, so each gets its own activity and its own
 * callback numbering. The rewarded-ad test expects this build's licence path: a warning dialog
 * whose buttons either leave for the store page or just close it.
 */
package com.daldebex.stinktester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.getcapacitor.CapacitorWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void opensTheWebPageWithBothPluginsRegistered() {
        BridgeDriver app = new BridgeDriver();
        assertTrue(app.webView() instanceof CapacitorWebView);
        // The shadow records the last URL loaded into the web view; the bridge is expected to load
        // its page from the local host.
        assertEquals("http://localhost", shadowOf(app.webView()).getLastLoadedUrl());
        assertNotNull(app.activity.getBridge().getPlugin("PelveVia"));
        assertNotNull(app.activity.getBridge().getPlugin("SharePlugin"));
    }

    @Test
    public void rewardedAdOnThisBuildEndsAtTheWarning() throws Exception {
        BridgeDriver app = new BridgeDriver();
        // The call resolves at once with rewarded false, before anyone touches the dialog; the
        // answer does not wait for the buttons.
        JSONObject answer = app.call("PelveVia", "showRewardedAd", new JSONObject());
        assertTrue(answer.getBoolean("success"));
        assertFalse(answer.getJSONObject("data").getBoolean("rewarded"));

        AlertDialog dialog = BridgeDriver.shownDialog();
        assertEquals("⚠ 安全警告", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("您下载的是盗版包体"));
        assertEquals("关闭", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button leads out of the app. After idling, the next started activity is a
        // view intent for the store page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BridgeDriver.idle();
        Intent store = app.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://www.taptap.cn/app/869102", store.getDataString());

        // A second call shows the dialog again. Its negative button only dismisses it, so no
        // dialog stays shown and nothing is started.
        app.call("PelveVia", "showRewardedAd", new JSONObject());
        BridgeDriver.shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        BridgeDriver.idle();
        assertNull(BridgeDriver.shownDialog());
        assertNull(app.nextStartedActivity());
    }

    @Test
    public void sharesTextThroughTheChooserAndRejectsACallWithoutText() throws Exception {
        BridgeDriver app = new BridgeDriver();
        // Both title and text are given, so the plugin resolves and starts a chooser that wraps a
        // send intent carrying the text.
        JSONObject answer = app.call("SharePlugin", "share", new JSONObject().put("title", "结果").put("text", "测臭结果：99 分"));
        assertTrue(answer.getBoolean("success"));
        Intent chooser = app.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("测臭结果：99 分", send.getStringExtra(Intent.EXTRA_TEXT));

        // Without text the call is rejected and nothing is started. nextStartedActivity gives null
        // here because the chooser from the first call was already taken off the queue.
        answer = app.call("SharePlugin", "share", new JSONObject().put("title", "结果"));
        assertFalse(answer.getBoolean("success"));
        assertNull(app.nextStartedActivity());
    }
}
