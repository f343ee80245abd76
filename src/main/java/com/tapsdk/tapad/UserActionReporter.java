/*
 * Builds a JSON report of user actions, app details and device details, posts it to
 * /user_activities/report and hands back the parsed body. reportUserActions runs the work as a
 * ReportTask on the network executor and passes the result to the callback. IMEI and Android ID
 * are filled in only as the config's custom controller allows. A JSONException while filling the
 * report is swallowed, so a partly filled object is still sent.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserActionReporter {

    /**
     * The report is built and sent on TaskExecutor.networkExecutor, not on the calling thread.
     */
    public final void reportUserActions(UserAction[] actions, TapAdConfig tapAdConfig, final TaskExecutor.Callback<ReportBody> callback) {
        ReportTask task = new ReportTask(this, tapAdConfig, actions, 0);

        new TaskExecutor.ManagedTask<>(task).start(TaskExecutor.networkExecutor, callback);
    }

    /**
     * Static entry to the private builder; it runs on the calling thread, network request
     * included.
     */
    public static ReportBody buildReport(UserActionReporter reporter, TapAdConfig config, UserAction[] actions) {
        return reporter.buildReportBody(config, actions);
    }

    private ReportBody buildReportBody(TapAdConfig config, UserAction[] actions) {
        HttpRequester requester = ObjectRegistry.SingletonHolder.INSTANCE.getEntry("TapAdSDK");
        // All puts sit inside one try block, so the first JSONException stops the filling and the
        // report goes out with whatever fields were set by then.
        JSONObject jsonReport = new JSONObject();
        try {
            // api_version
            jsonReport.put("api_version", "1");

            // media
            JSONObject mediaJson = new JSONObject();
            mediaJson.put("media_id", config.mMediaId);
            // A random UUID serves as each report's request_id, so two reports of the same actions
            // get different ids.
            jsonReport.put("request_id", UUID.randomUUID());
            JSONObject appJson = new JSONObject();
            appJson.put("package_name", DeviceInfo.getPackageName(AppContextHolder.context));
            appJson.put("app_version", DeviceInfo.getAppVersion(AppContextHolder.context));
            String gameChannel = config.gameChannel;
            // The channel key is left out when the game channel is null or empty.
            if (gameChannel != null && gameChannel.length() > 0) {
                appJson.put("channel", config.gameChannel);
            }
            mediaJson.put("app", appJson);
            jsonReport.put("media", mediaJson);
            JSONObject deviceJson = new JSONObject();
            deviceJson.put("os_type", 1);
            String osVersion = Build.VERSION.RELEASE;
            if (osVersion == null) {
                osVersion = "unknown";
            }
            deviceJson.put("os_version", osVersion);
            String model = Build.MODEL;
            // A null or empty model becomes an empty string, and longer names are cut to their
            // first 40 characters.
            if (model == null || model.length() == 0) {
                model = "";
            } else if (model.length() > 40) {
                model = model.substring(0, 40);
            }
            deviceJson.put("model", model);
            deviceJson.put("brand", DeviceInfo.getBrand());

            int[] size = new int[2];
            DisplayMetrics displayMetrics = AppContextHolder.context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // The two sides are sorted so that screen_width is always the longer one: a 1080x2400
            // portrait screen reports width 2400 and height 1080, the same as in landscape.
            if (height > width) {
                size[0] = height;
                size[1] = width;
            } else {
                size[0] = width;
                size[1] = height;
            }
            deviceJson.put("screen_width", size[0]);
            deviceJson.put("screen_height", size[1]);
            String imei = "";
            // With phone-state access, the device IMEI is sent even if it is empty; without it,
            // only a non-empty IMEI supplied through the controller is added.
            if (config.mCustomController.isCanUsePhoneState()) {
                imei = DeviceInfo.getImei(AppContextHolder.context);
                deviceJson.put("imei", imei);
            } else {
                imei = config.mCustomController.getDevImei();
                if (imei != null && imei.length() > 0) {
                    deviceJson.put("imei", imei);
                }
            }
            String androidId = "";

            Context context = AppContextHolder.context;
            TapAdCustomController customController = config.mCustomController;

            // 自定义控制选项
            if (customController != null && customController.isCanUseAndroidId()) {
                // 懒汉式单例，双重检查锁定

                // First check without synchronization
                if (AndroidIdProvider.instance == null) {
                    synchronized (AndroidIdProvider.class) {
                        // Double-check again within synchronized block
                        if (AndroidIdProvider.instance == null) {
                            AndroidIdProvider.instance = new AndroidIdProvider();
                        }
                    }
                }

                androidId = AndroidIdProvider.instance.getAndroidId(context);

                if (androidId == null) {
                    androidId = "";
                }
            }

            // android_id is in every report, and it is empty when the controller is null, denies
            // access, or the provider returns null.
            deviceJson.put("android_id", androidId);

            // oaid and taptap_id are always sent empty, and both system times are always sent as
            // 0.
            deviceJson.put("oaid", "");

            deviceJson.put("device_id", DeviceIdentifier.INSTANCE.getDeviceId());
            deviceJson.put("taptap_id", "");

            // This gives a language-country pair such as "en-US", or "en-" when the default locale
            // has no country.
            deviceJson.put("language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());

            // 2 marks a tablet and 1 marks anything else.
            deviceJson.put("device_type", DeviceInfo.isTablet(AppContextHolder.context) ? 2 : 1);

            deviceJson.put("country", Locale.getDefault().getCountry());

            deviceJson.put("device_name", DeviceInfo.getDeviceName());

            deviceJson.put("physical_memory_byte", DeviceInfo.getPhysicalMemory());

            deviceJson.put("system_update_time", 0);

            deviceJson.put("system_boot_time", 0);

            // 读取 TapTap openid
            String tapId = null;
            try {
                // The account JSON is tried first; a parse error or a missing openid falls through
                // to the stored preferences below.
                JSONObject tapJson = new JSONObject(AccountStore.getAccountJson());
                if (tapJson.has("openid")) {
                    tapId = tapJson.getString("openid");
                }
            } catch (JSONException e) {
            }

            if (tapId == null || tapId.length() == 0) {
                try {
                    // 读取 TapTap 本地账号数据
                    SharedPreferences sharedPreferences = AppContextHolder.context.getSharedPreferences("taptap_sharepreference", Context.MODE_PRIVATE);
                    // A missing entry gives "", which fails to parse and is caught, and optString
                    // returns "" for a missing openid, so the check below skips empty ids.
                    String account = sharedPreferences.getString("taptap_account", "");
                    JSONObject tapJson = new JSONObject(account);
                    tapId = tapJson.optString("openid");
                } catch (Throwable e) {
                }
            }

            // tap_open_id appears only when one of the two sources produced a non-empty id.
            if (tapId != null && tapId.length() > 0) {
                deviceJson.put("tap_open_id", tapId);
            }

            // 已安装应用列表
            ArrayList packageList = PackageRegistry.packageList;
            PackageRegistry packageRegistry = PackageRegistry.Holder.INSTANCE;
            String[] pkgList;
            // A null or empty installed list produces no installed_package key at all.
            if (packageRegistry.installed == null || packageRegistry.installed.isEmpty()) {
                pkgList = new String[0];
            } else {
                pkgList = new String[packageRegistry.installed.size()];
                packageRegistry.installed.toArray(pkgList);
            }

            if (pkgList.length > 0) {
                // The list is sent as a single string in Arrays.toString form, such as "[a.b,
                // c.d]", not as a JSON array.
                deviceJson.put("installed_package", Arrays.toString(pkgList));
            }
            jsonReport.put("device", deviceJson);

            // user_action
            jsonReport.put("user_action", UserActionReporter.actionsToJson(actions));
        } catch (JSONException ignore) {
        }

        // 上报
        ApiResponse response = (ApiResponse) requester.requestJson(new ReportResponseType(), "/user_activities/report", new HashMap(), new HashMap(), jsonReport);
        // The request uses empty query and header maps and completes before this line; the result
        // is the response's data cast to ReportBody.
        return (ReportBody) response.data;
    }

    public static JSONArray actionsToJson(UserAction[] actions) throws JSONException {
        JSONArray array = new JSONArray();
        // Null entries are skipped, so the array can be shorter than the input, while a null
        // actions array throws NullPointerException.
        for (int i = 0; i < actions.length; i++) {
            UserAction userAction = actions[i];
            if (userAction == null) {
                continue;
            }

            JSONObject action = new JSONObject();
            // Each action maps to four keys, and winStatus is sent under the name is_win.
            action.put("action_type", userAction.actionType);
            action.put("action_time", userAction.actionTime);
            action.put("amount", userAction.amount);
            action.put("is_win", userAction.winStatus);
            array.put(action);
        }

        return array;
    }
}
