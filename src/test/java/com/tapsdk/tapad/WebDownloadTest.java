/*
 * Opens BrowserActivity on the server's landing page, fires the WebView's download callback with
 * the server's APK URL, and follows the download through the DownloadBottomSheet dialog to the
 * installer intent. The file comes over HTTP apart from the main looper, so the test polls for a
 * started activity rather than idling for a fixed time.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import com.tapsdk.tapad.internal.ui.views.web.BrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class WebDownloadTest extends SdkTestCase {
    @Test
    public void landingPageDownloadShowsProgressInBottomSheetAndInstalls() throws Exception {
        Intent page = new Intent(activity, BrowserActivity.class)
                .putExtra(BrowserActivity.EXTRA_URL, server.baseUrl() + "/files/landing.html");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        String apkUrl = server.baseUrl() + "/files/app.apk";
        // Robolectric's shadow WebView returns the DownloadListener the activity registered, so
        // calling it acts like a tapped download link; the 2048 passed as content length is what
        // the sheet shows as size.
        shadowOf(browser.webView).getDownloadListener()
                .onDownloadStart(apkUrl, "agent", "", "application/vnd.android.package-archive", 2048);

        DownloadBottomSheet sheet = (DownloadBottomSheet) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("app.apk", sheet.fileNameText.getText().toString());
        assertEquals("2048B", sheet.fileSizeText.getText().toString());

        Intent install = null;
        // Up to 1000 rounds of a 10 ms sleep and an idle (about 10 s of real time) until an
        // activity start is recorded; the first one is expected to be the install intent.
        for (int i = 0; i < 1000 && (install = shadowOf(browser).getNextStartedActivity()) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(100, sheet.progressBar.getProgress());
        File apk = new File(ApkDownloader.apkDir(activity), "app.apk");
        // The saved file must match a fresh read of the same URL byte for byte.
        assertArrayEquals(readUrl(apkUrl), Files.readAllBytes(apk.toPath()));
        // The sheet closes itself shortly after the file went to the installer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(sheet.isShowing());
    }
}
