/*
 * Serves a web-callable rewarded-video request that first checks the installed package's signing
 * certificate; on a mismatch it answers the call unrewarded and shows a warning dialog. Otherwise
 * it starts the ad SDK on first use and keeps only the newest call as pendingCall. It then shows
 * an already stored ad or asks the SDK to load one, passing this plugin to the listener classes.
 * Those classes reach pendingCall, rewardAd and rewardVerified through the static accessors at the
 * end, and UI work is posted to the main thread as PelveViaTask objects.
 */
package com.daldebex.stinktester;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.TapRewardVideoAd;

import java.security.MessageDigest;

import pelvevia.callbacks.PelveViaTask;
import pelvevia.callbacks.RewardVideoInteractionListener;
import pelvevia.callbacks.RewardVideoLoadListener;

/**
 * "PelveVia" is the name the web layer calls; renaming it breaks those calls.
 */
@CapacitorPlugin(name = "PelveVia")
public class PelveVia extends Plugin {
    private static final String TAG = "PelveVia";
    /**
     * Identifiers handed to the SDK config; SPACE_ID picks the ad slot in each load request.
     */
    private static final long MEDIA_ID = 0L;
    private static final long SPACE_ID = 0L;
    private static final String MEDIA_KEY = "YOUR_MEDIA_KEY";
    private static final String MEDIA_NAME = "AI测臭模拟器";
    // 正版签名 SHA-256
    private static final String EXPECTED_SIGNATURE =
        "f63cfe5589285afc9b97d9e895ac12fc561b76a48eb11aa914283199ca99791f";

    /**
     * Static, so the SDK is set up once per process, while tapAdNative belongs to each plugin
     * instance and may still need creating.
     */
    private static boolean sdkInited = false;
    private TapAdNative tapAdNative;
    private TapRewardVideoAd rewardAd;
    /**
     * At most one call waits on the ad outcome; earlier ones are resolved in showRewardedAd before
     * being replaced.
     */
    private PluginCall pendingCall;
    /**
     * Written and read only through the static accessors below.
     */
    private boolean rewardVerified = false;

    /**
     * On later calls this only rebuilds tapAdNative when this instance has none, such as a new
     * plugin instance after the static flag was already set.
     */
    private void ensureSdkInited() {
        if (sdkInited) {
            if (tapAdNative == null) {
                tapAdNative = TapAdManager.get().createAdNative(getActivity());
            }
            return;
        }
        TapAdConfig config = new TapAdConfig.Builder()
                .withMediaId(MEDIA_ID)
                .withMediaName(MEDIA_NAME)
                .withMediaKey(MEDIA_KEY)
                .enableDebug(true)
                .build();
        // The SDK gets the Application while createAdNative gets the Activity.
        TapAdSdk.init(getActivity().getApplication(), config);
        tapAdNative = TapAdManager.get().createAdNative(getActivity());
        // Set only after init returns, so an exception from init leaves it false and the next call
        // retries.
        sdkInited = true;
        Log.d(TAG, "TapAD SDK lazy init done");
    }

    /** 签名校验，返回 true 为正版 */
    private boolean verifySignature() {
        // Debuggable builds always pass, so the comparison applies only to non-debuggable builds.
        int flags = getActivity().getApplicationInfo().flags;
        if ((flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.d(TAG, "Signature check skipped (DEBUG)");
            return true;
        }
        try {
            PackageInfo pi = getActivity().getPackageManager().getPackageInfo(
                getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
            if (pi.signatures == null || pi.signatures.length == 0) return false;
            // Only the first signer is compared: its certificate bytes are hashed with SHA-256 and
            // written as lowercase two-digit hex, 64 characters in all, so byte 0x0A becomes "0a"
            // and byte -1 becomes "ff".
            Signature sig = pi.signatures[0];
            byte[] sha = MessageDigest.getInstance("SHA-256").digest(sig.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : sha) hex.append(String.format("%02x", b));
            String real = hex.toString();
            Log.d(TAG, "REAL_SIG: " + real);
            return EXPECTED_SIGNATURE.equals(real);
        } catch (Exception e) {
            Log.e(TAG, "Signature check failed", e);
            return false;
        }
    }

    @PluginMethod
    public void showRewardedAd(PluginCall call) {
        Log.d(TAG, "showRewardedAd called");

        // The call is resolved with rewarded=false before the dialog is queued, so the web side
        // never waits on the dialog.
        if (!verifySignature()) {
            Log.e(TAG, "Signature mismatch — showing pirate warning");
            JSObject ret = new JSObject();
            ret.put("rewarded", false);
            call.resolve(ret);
            showPirateWarning();
            return;
        }

        // Init runs after the check, so a build that fails it never starts the SDK.
        ensureSdkInited();
        // An earlier pending call is answered rewarded=false; only the latest one waits on the ad.
        if (pendingCall != null) {
            JSObject earlier = new JSObject();
            earlier.put("rewarded", false);
            pendingCall.resolve(earlier);
        }
        pendingCall = call;

        // A stored ad is shown at once; otherwise a load is requested and its listener decides
        // what follows.
        if (rewardAd != null) {
            showAd();
            return;
        }

        // One reward unit under the given name, in slot SPACE_ID.
        AdRequest adRequest = new AdRequest.Builder()
                .withSpaceId(SPACE_ID)
                .withRewardName("挑战次数")
                .withRewardAmount(1)
                .build();
        tapAdNative.loadRewardVideoAd(adRequest, new RewardVideoLoadListener(this));
    }

    /** 显示警告对话框，引导用户前往 TapTap 下载正版 */
    private void showPirateWarning() {
        // The dialog has to be built on the UI thread, so it is posted through the activity.
        getActivity().runOnUiThread(new PelveViaTask(this, 1));
    }

    /**
     * Not cancelable, so only its two buttons close it; a failure to build it or to open the store
     * page is only logged.
     */
    private void showPirateDialog() {
        try {
            new android.app.AlertDialog.Builder(getActivity())
                .setTitle("⚠ 安全警告")
                .setMessage("您下载的是盗版包体，检测出病毒脚本！\n\n"
                    + "为了保护您的游戏体验和账号安全，请前往 TapTap 下载正版包体。")
                .setPositiveButton("前往 TapTap", (d, w) -> {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.taptap.cn/app/869102"));
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to open TapTap", e);
                    }
                })
                .setNegativeButton("关闭", (d, w) -> d.dismiss())
                .setCancelable(false)
                .show();
        } catch (Exception e) {
            Log.e(TAG, "Failed to show pirate dialog", e);
        }
    }

    private void showAd() {
        // Nothing happens when no ad is stored, e.g. if requestShowAd runs before setRewardAd.
        if (rewardAd == null) return;
        // The interaction listener is attached before playback is posted, so it receives this
        // showing's events.
        rewardAd.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
        getActivity().runOnUiThread(new PelveViaTask(this, 0));
    }

    /**
     * Expects a stored rewardAd; showAd checks for null before posting the task that leads here.
     */
    private void playRewardVideo() {
        rewardAd.showRewardVideoAd(getActivity());
    }

    // 供回调类访问的静态方法
    public static void openPirateDialog(PelveVia plugin) {
        plugin.showPirateDialog();
    }

    public static void startRewardVideo(PelveVia plugin) {
        plugin.playRewardVideo();
    }

    /**
     * Lets a listener take the waiting call; clearPendingCall then keeps showRewardedAd from
     * resolving it a second time with rewarded=false.
     */
    public static PluginCall getPendingCall(PelveVia plugin) {
        return plugin.pendingCall;
    }

    public static boolean isRewardVerified(PelveVia plugin) {
        return plugin.rewardVerified;
    }

    public static void clearPendingCall(PelveVia plugin) {
        plugin.pendingCall = null;
    }

    /**
     * A stored ad makes the next showRewardedAd show it instead of loading a new one.
     */
    public static void setRewardAd(PelveVia plugin, TapRewardVideoAd ad) {
        plugin.rewardAd = ad;
    }

    public static void setRewardVerified(PelveVia plugin, boolean verified) {
        plugin.rewardVerified = verified;
    }

    /**
     * Goes through showAd, so the interaction listener is re-attached and playback is posted to
     * the UI thread.
     */
    public static void requestShowAd(PelveVia plugin) {
        plugin.showAd();
    }
}
