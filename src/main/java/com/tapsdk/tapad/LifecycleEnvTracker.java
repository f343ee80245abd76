/*
 * Tracks whether the app process is in the foreground, the current and last visible Activity, the
 * active network type, screen on/off and package installs, and reports each change as an
 * observability event. Activity lifecycle callbacks, screen broadcasts and a delayed check all
 * feed checkAppState, which asks the ActivityManager about the process and passes the answer to
 * setForegroundState. setForegroundState acts only on a real flip: it builds foreground or
 * background context and notifies the registered AppStateListeners. The reason fields
 * (resumeReason, backgroundReason, screenOff) and the cached deeplink fields are written by the
 * callbacks, read once by the next transition and then reset. initialize must run first, because
 * it registers the lifecycle, network and screen listeners that drive everything else.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.tapad.log.TapADLogger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

// 生命周期与环境追踪 - 负责应用生命周期、网络变化、应用安装等事件追踪
public final class LifecycleEnvTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Lazily created singleton; it is volatile so that the double-checked locking in getInstance
     * never hands out a partly built object.
     */
    public static volatile LifecycleEnvTracker instance;

    // 应用状态
    public final AtomicBoolean isForeground = new AtomicBoolean(false);

    // 生命周期相关
    public long backgroundTimestamp = 0;
    /**
     * Wall-clock time of the last foreground transition, or 0 until one has happened;
     * onAppBackground measures foreground_duration from it.
     */
    public long foregroundTimestamp = 0;
    /**
     * Shared by the started, resumed and paused callbacks, so one lifecycle burst such as a start
     * then a resume triggers only a single state check.
     */
    public long lastStateCheckTime = 0; // 防抖：记录上次状态检测时间
    /**
     * Class name of the most recently started Activity, sent as last_activity in both the
     * foreground and background events.
     */
    public String lastActivityName = "unknown";
    /**
     * Held weakly so the tracker never keeps a destroyed Activity alive; it is cleared in
     * onActivityDestroyed and read for context_activity_type.
     */
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Set by onActivityCreated or by a screen-on broadcast, consumed by the next foreground event,
     * then reset to user_action.
     */
    public String resumeReason = "user_action"; // 恢复原因
    /**
     * May become config_change (stop during a configuration change) or screen_off; it is reset to
     * user_action after each background event or when a pending check is cancelled.
     */
    public String backgroundReason = "user_action"; // 后台原因
    /**
     * Becomes true on SCREEN_OFF and false on SCREEN_ON; while true, onAppBackground labels the
     * transition screen_off.
     */
    public boolean screenOff = false; // 屏幕是否息屏

    // Deeplink 追踪信息（app 唤醒后，后台事件会携带这些参数）
    // requestId 为 null 表示无对应的广告请求
    public volatile String requestId = null;
    /**
     * The deeplink fields are written together and read together inside a block synchronized on
     * this tracker in onAppBackground; trackId and a non-zero deeplinkTime must both be present
     * before a deeplink event is sent.
     */
    public volatile String trackId = null;
    public volatile String deeplinkUrl = null;
    public volatile String deeplinkActivityName = null;
    /**
     * Zero means no deeplink is cached, so the background path skips reporting it.
     */
    public volatile long deeplinkTime = 0L;

    // 网络相关
    public String networkType = "unknown"; // 存储的是类型代码（0-5）
    /**
     * Obtained in initialize; it stays null if the service lookup fails, and then no network
     * callback is registered.
     */
    public ConnectivityManager connectivityManager;
    public Application application;
    /**
     * The callback and both receivers are kept in fields so the same instances can later be
     * unregistered.
     */
    public NetworkChangeCallback networkCallback;
    public ScreenStateReceiver screenReceiver;
    public PackageInstallReceiver packageReceiver;
    /**
     * Every debounce, network and timeout task is posted to this main-looper handler, so they run
     * one at a time on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 防抖后台检查任务，延迟检测前后台状态
    public Runnable pendingTask;

    // 初始化保护
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    // 应用生命周期状态监听器
    public interface AppStateListener {
        /**
         * Called once for each real background-to-foreground flip, after the foreground event has
         * been sent.
         */
        void onAppForeground();
        /**
         * Called at the end of onAppBackground, after the background and deeplink events.
         */
        void onAppBackground();
    }
    /**
     * Copy-on-write, so listeners can be added or removed while a transition is iterating them,
     * without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<AppStateListener> stateListeners = new CopyOnWriteArrayList<>();

    /**
     * Guards against registering the package receiver twice; compareAndSet in register and
     * unregister makes only one caller win each transition.
     */
    public final AtomicBoolean packageReceiverRegistered = new AtomicBoolean(false);

    /**
     * The currently posted auto-unregister task, kept so a repeated register call can cancel it
     * and restart the countdown.
     */
    public Runnable packageReceiverTimeoutTask;

    /**
     * Double-checked locking: the unsynchronized first check keeps the common path lock-free, and
     * the second check inside the lock stops two racing threads from each creating an instance.
     */
    public static LifecycleEnvTracker getInstance() {
        if (instance == null) {
            synchronized (LifecycleEnvTracker.class) {
                if (instance == null) {
                    instance = new LifecycleEnvTracker();
                }
            }
        }
        return instance;
    }

    // 维度映射：网络类型代码转换为维度值
    public static String mapNetworkType(String typeCode) {
        // Maps codes from NetworkUtils to dimension names; any code not listed, including "1" or
        // the initial "unknown", falls to "mobile", so a tracker that never read a real type
        // reports from_network as mobile.
        switch (typeCode) {
            case "0":
                return "none";
            case "2":
                return "wifi";
            case "3":
                return "3g";
            case "4":
                return "4g";
            case "5":
                return "5g";
            default:
                return "mobile";
        }
    }

    // 初始化追踪器
    public final void initialize(Context context) {
        // Only the first call proceeds; later calls return at once, so the callbacks and receivers
        // are never registered twice.
        if (!initialized.compareAndSet(false, true)) return;

        // The application context is used so that receivers and services are not bound to a
        // short-lived Activity passed in by the caller.
        Context appContext = context.getApplicationContext();

        // If the context is not an Application, no lifecycle callbacks are registered and
        // application stays null; checkAppState then always sees false from both of its checks.
        if (appContext instanceof Application) {
            application = (Application) appContext;
            application.registerActivityLifecycleCallbacks(this);
        }

        // 初始化网络监控
        try {
            connectivityManager =
                    (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // Seeds networkType with the current code so the first network callback compares
                // against the real state and does not report a spurious change.
                networkType =
                        NetworkUtils.getNetworkType(appContext); // 初始化当前网络类型代码

                networkCallback = new NetworkChangeCallback();
                // Asking only for INTERNET-capable networks means onAvailable, onLost and
                // onCapabilitiesChanged fire for any usable connection, Wi-Fi or cellular.
                NetworkRequest networkRequest =
                        new NetworkRequest.Builder()
                                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                .build();
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
            }
        } catch (Exception e) {
            // A failure here leaves network tracking off but does not stop the screen receiver and
            // state check below.
            TapADLogger.e("LifecycleEnvTracker: Error initializing network monitoring", e);
        }

        // 初始化应用前后台状态接收器
        try {
            screenReceiver = new ScreenStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

            // From Android 13 (TIRAMISU) the registration goes through NotificationChannelUtil
            // rather than calling registerReceiver directly; older versions use the plain call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                NotificationChannelUtil.registerScreenReceiver(
                        appContext, screenReceiver, filter);
            } else {
                appContext.registerReceiver(screenReceiver, filter);
            }
        } catch (Exception e) {
            // Screen-receiver failure is logged and swallowed, so initialization still performs
            // the first state check.
            TapADLogger.e("LifecycleEnvTracker: Error initializing app state receiver", e);
        }

        // 初始状态检测
        checkAppState();
        // 通过反射获取当前未暂停的 Activity 作为兜底
        try {
            // Fallback for the case where initialize runs after an Activity is already shown, so
            // no onActivityStarted has been seen yet: it reads the framework's activity records
            // through reflection and takes the first record that is not paused and whose Activity
            // passes ActivityUtils.isInvalid. Any reflection failure is ignored and
            // currentActivity keeps its empty reference.
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Object at = atClass.getMethod("currentActivityThread").invoke(null);
            if (at != null) {
                Field activitiesField = atClass.getDeclaredField("mActivities");
                activitiesField.setAccessible(true);
                Object activities = activitiesField.get(at);
                if (activities instanceof Map) {
                    Map<?, ?> map = (Map<?, ?>) activities;
                    for (Object ar : map.values()) {
                        Class<?> arClass = ar.getClass();
                        Field pausedField = arClass.getDeclaredField("paused");
                        pausedField.setAccessible(true);
                        boolean paused = pausedField.getBoolean(ar);
                        if (!paused) {
                            Field activityField = arClass.getDeclaredField("activity");
                            activityField.setAccessible(true);
                            Activity foundActivity = (Activity) activityField.get(ar);
                            if (foundActivity != null && !ActivityUtils.isInvalid(foundActivity)) {
                                currentActivity = new WeakReference<>(foundActivity);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    // ==================== Activity 生命周期回调 ====================

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 检测 Activity 是否由外部跳转（推送、深链等）启动
        Intent intent = activity.getIntent();
        // A notification extra takes precedence over deeplink data; an intent with both is
        // recorded as notification. Only the reason is stored here, and setForegroundState reads
        // it on the next foreground flip.
        if (intent != null) {
            // 检查是否从通知启动
            if (intent.hasExtra("notification_id") || intent.hasExtra("from_notification")) {
                resumeReason = "notification";
            }
            // 检查是否从深层链接启动
            else {
                Uri data = intent.getData();
                if (data != null && data.getScheme() != null) {
                    resumeReason = "deep_link";
                }
            }
        }
    }

    /**
     * Runs when an Activity becomes visible. A stop followed by a start within 700 ms, such as
     * moving between two screens, cancels the pending background check, so no
     * background/foreground pair is emitted.
     */
    @Override
    public final void onActivityStarted(Activity activity) {
        // 保存当前Activity引用
        currentActivity = new WeakReference<>(activity);
        // Stored before the state check so that a foreground event triggered by this same call
        // already carries the new Activity name.
        lastActivityName =
                (activity == null) ? "unknown" : activity.getClass().getName();

        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
            pendingTask = null;
            // The stop's reason, such as a rotation's config_change, ends with the cancelled check.
            backgroundReason = "user_action";
        }

        // 防抖：200ms 内不重复检测
        long now = System.currentTimeMillis();
        // Debounce: with checks at t=1000 and a resume at t=1100, the second is skipped because
        // 100 < 200; an event at t=1300 would run it.
        if (now - lastStateCheckTime >= 200L) {
            lastStateCheckTime = now;
            checkAppState();
        }
    }

    /**
     * Reports a resumed lifecycle event each time, even when the debounced state check is skipped.
     */
    @Override
    public final void onActivityResumed(Activity activity) {
        // 更新当前Activity引用
        currentActivity = new WeakReference<>(activity);

        // Also cancels a pending background check, for the case where resume arrives without a
        // preceding start.
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
            pendingTask = null;
        }

        // 防抖：200ms 内不重复检测
        long now = System.currentTimeMillis();
        if (now - lastStateCheckTime >= 200L) {
            lastStateCheckTime = now;
            checkAppState();
        }

        // activityType is null for a null Activity; that value is passed to the event builder as
        // it is.
        String activityName = (activity == null) ? "unknown" : activity.getClass().getName();
        String activityType = getActivityType(activity);
        ObservabilityManager observability = ObservabilityManager.getInstance();
        if (observability.enabled) {
            try {
                observability.trackEvent(
                        "f745a67f",
                        new EventBuilder().setAdId(null).setCreativeId(null)
                                .put("resumed", "lifecycle_state")
                                .put(activityName, "activity_name")
                                .put(activityType, "activity_type")
                                .putAll(null)
                                .build());
            } catch (Exception e) {
                TapADLogger.e("ObservabilityManager: Error tracking activity_lifecycle", e);
            }
        }
    }

    /**
     * Pausing does not schedule the delayed background check; only onActivityStopped does. The
     * debounced check here usually still sees the process as foreground.
     */
    @Override
    public final void onActivityPaused(Activity activity) {
        // 防抖：200ms 内不重复检测
        long now = System.currentTimeMillis();
        if (now - lastStateCheckTime >= 200L) {
            lastStateCheckTime = now;
            checkAppState();
        }

        String activityName = (activity == null) ? "unknown" : activity.getClass().getName();
        String activityType = getActivityType(activity);
        ObservabilityManager observability = ObservabilityManager.getInstance();
        if (observability.enabled) {
            try {
                observability.trackEvent(
                        "f745a67f",
                        new EventBuilder().setAdId(null).setCreativeId(null)
                                .put("paused", "lifecycle_state")
                                .put(activityName, "activity_name")
                                .put(activityType, "activity_type")
                                .putAll(null)
                                .build());
            } catch (Exception e) {
                TapADLogger.e("ObservabilityManager: Error tracking activity_lifecycle", e);
            }
        }
    }

    /**
     * Every stop schedules a background check 700 ms later; if a start or resume cancels it first,
     * the app is treated as still in the foreground.
     */
    @Override
    public final void onActivityStopped(Activity activity) {
        // 检测配置变更（旋转屏幕、语言切换等）与退后台区分
        if (activity.isChangingConfigurations()) {
            // Set before scheduling so that, if the check does fire, the background event reports
            // config_change instead of user_action.
            backgroundReason = "config_change";
        }
        scheduleBackgroundCheck();
    }

    @Override
    public final void onActivitySaveInstanceState(
            Activity activity, Bundle outState) {
        // 不需要
    }

    /**
     * The reference is cleared only when the destroyed Activity is the one tracked, so destroying
     * a background Activity leaves the current one in place.
     */
    @Override
    public final void onActivityDestroyed(Activity activity) {
        // 当前 Activity 被销毁时清除引用
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    // 获取Activity类型（用于通用化上下文识别）
    public static String getActivityType(Activity activity) {
        // Matches substrings in a fixed order, so the first hit wins; a class named
        // SplashRewardActivity yields splash. Null means there is no Activity, and callers then
        // omit context_activity_type.
        if (activity == null) return null;
        String name = activity.getClass().getName();
        if (name.contains("Splash")) return "splash";
        if (name.contains("Reward")) return "reward";
        if (name.contains("Interstitial")) return "interstitial";
        if (name.contains("Feed")) return "feed";
        if (name.contains("Banner")) return "banner";
        if (name.contains("Browser")) return "browser";
        return "normal";
    }

    // 延迟 700ms 检测前后台状态，Activity 切换时可被取消
    public final void scheduleBackgroundCheck() {
        // Any earlier pending check is removed first, so only the latest stop's 700 ms window
        // counts; two stops 500 ms apart give a single check 700 ms after the second.
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        // This delayed call bypasses the 200 ms debounce on purpose, so the check always runs when
        // the delay expires.
        pendingTask = this::checkAppState;
        mainHandler.postDelayed(pendingTask, 700L);
    }

    // 切换到主线程执行网络变化检查
    public final void scheduleNetworkChangeCheck() {
        // The network callbacks can fire several times for one change; every post reaches
        // trackNetworkChange, which does nothing when the type code is unchanged.
        mainHandler.post(new SwitchRunnable(this, 1));
    }

    // 网络变化检测与追踪（使用安全的Context获取）
    public final void trackNetworkChange() {
        // Compares the freshly read type code with the stored one and acts only on a change. It
        // then releases any waiting Wi-Fi callbacks, reports from/to/quality, and finally stores
        // the new code. Returns early when no application context is held.
        Context ctx = AppContextHolder.context;
        if (ctx == null) return;

        String newNetworkType = NetworkUtils.getNetworkType(ctx);
        // Repeated capability callbacks that leave the type code unchanged produce no event and do
        // not touch the Wi-Fi callbacks.
        if (!newNetworkType.equals(networkType)) {
            String oldNetworkType = networkType;

            // 已连接 WiFi 时，通知并清除所有等待中的 WiFi 回调
            Context appContext = AppContextHolder.context;
            if (appContext != null) {
                NetworkListenerRegistry registry = NetworkListenerRegistry.getInstance();
                // Waiting Wi-Fi callbacks are only checked when the type has changed, and they
                // fire only if the Wi-Fi network is connected at that moment.
                if (!registry.pendingCallbacks.isEmpty()) {
                    NetworkInfo wifiInfo =
                            ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifiInfo != null && wifiInfo.isConnected()) {
                        registry.pendingCallbacks.size();
                        Iterator<WeakReference<NetworkListenerRegistry.WifiConnectedCallback>> iterator =
                                registry.pendingCallbacks.iterator();
                        while (iterator.hasNext()) {
                            // Each entry is removed after it is handled, whether its referent has
                            // been collected or not; an exception thrown by a callback is
                            // swallowed so the remaining entries still run.
                            WeakReference<NetworkListenerRegistry.WifiConnectedCallback> reference = iterator.next();
                            NetworkListenerRegistry.WifiConnectedCallback callback = reference.get();
                            if (callback != null) {
                                try {
                                    callback.onWifiConnected();
                                } catch (Throwable ignored) {
                                }
                            }
                            registry.pendingCallbacks.remove(reference);
                        }
                    }
                }
            }

            // Two-step mapping: the type code first becomes an ordinal, then a quality label. For
            // example, "3" gives 2 and then "fair"; "2" (wifi) and "5" (5g) both give "excellent".
            int typeCode;
            // 判断网络质量
            switch (newNetworkType) {
                case "0":
                    typeCode = 0;
                    break;
                case "2":
                    typeCode = 1;
                    break;
                case "3":
                    typeCode = 2;
                    break;
                case "4":
                    typeCode = 3;
                    break;
                case "5":
                    typeCode = 4;
                    break;
                default:
                    typeCode = -1;
                    break;
            }

            String networkQuality;
            switch (typeCode) {
                case 0:
                    networkQuality = "none";
                    break;
                case 1:
                case 4:
                    networkQuality = "excellent";
                    break;
                case 2:
                    networkQuality = "fair";
                    break;
                case 3:
                    networkQuality = "good";
                    break;
                default:
                    networkQuality = "unknown";
                    break;
            }

            // Observability SDK事件
            ObservabilityManager observability = ObservabilityManager.getInstance();
            // Both names come from mapNetworkType, so an unknown old code is reported as mobile.
            String fromNetwork = mapNetworkType(oldNetworkType);
            String toNetwork = mapNetworkType(newNetworkType);
            if (observability.enabled) {
                try {
                    observability.trackEvent(
                            "fc3b8111",
                            new EventBuilder().setAdId(null).setCreativeId(null)
                                    .put(fromNetwork, "from_network")
                                    .put(toNetwork, "to_network")
                                    .put(networkQuality, "network_quality")
                                    .putAll(null)
                                    .build());
                } catch (Exception e) {
                    TapADLogger.e("ObservabilityManager: Error tracking network_state_change", e);
                }
            }

            // Updated last, so the event above still sees the previous value as oldNetworkType.
            networkType = newNetworkType;
        }
    }

    // 在应用进入后台时调用，发送一次 app_background，并上报缓存中的 deeplink_background
    public final void onAppBackground() {
        // Called only from setForegroundState(false), inside its lock. It builds the background
        // context, sends the background event, flushes any cached deeplink, and then notifies
        // listeners.
        long now = System.currentTimeMillis();
        // 计算前台停留时长
        long fgDuration = (foregroundTimestamp > 0) ? (now - foregroundTimestamp) : 0L;

        // Recorded before the events, so the next foreground flip measures background_duration
        // from this moment.
        backgroundTimestamp = now;

        // 推断后台原因
        if (screenOff) {
            backgroundReason = "screen_off";
        }

        // 丰富的后台上下文信息
        Map<String, Object> backgroundContextParams = new HashMap<>();

        // 前台停留时长
        backgroundContextParams.put("foreground_duration", fgDuration);

        // 退后台原因
        backgroundContextParams.put("background_reason", backgroundReason);

        // 最后Activity
        backgroundContextParams.put("last_activity", lastActivityName);

        // 内存级别
        String memoryLevel = "normal";
        // AppContextHolder.context is not null-checked here; a NullPointerException lands in the
        // catch and memory_level stays normal.
        try {
            ActivityManager am =
                    (ActivityManager) AppContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memInfo);
                if (memInfo.lowMemory) {
                    memoryLevel = "low";
                } else {
                    // 计算可用内存百分比（简化判断）
                    long availableMemPercent = (memInfo.availMem * 100) / memInfo.totalMem;
                    // Example: 1,500 MB free of 6,000 MB gives 150000/6000 = 25 percent, which is
                    // normal; below 20 is low, and 50 or more is high. The system lowMemory flag
                    // overrides this and forces low.
                    if (availableMemPercent < 20) {
                        memoryLevel = "low";
                    } else if (availableMemPercent < 50) {
                        memoryLevel = "normal";
                    } else {
                        memoryLevel = "high";
                    }
                }
            }
        } catch (Exception e) {
            TapADLogger.e("LifecycleEnvTracker: Error getting memory level", e);
        }
        backgroundContextParams.put("memory_level", memoryLevel);

        // 当前Activity
        Activity currentAct = currentActivity.get();
        String activityType = getActivityType(currentAct);
        if (activityType != null && !"normal".equals(activityType)) {
            backgroundContextParams.put("context_activity_type", activityType);
        }

        // Observability SDK 结构化上报
        ObservabilityManager observability = ObservabilityManager.getInstance();
        // The reason is copied before the reset below, so the event keeps the value that applied
        // to this transition.
        String reason = backgroundReason;
        if (observability.enabled) {
            try {
                observability.trackEvent(
                        "757da107",
                        new EventBuilder().setAdId(null).setCreativeId(null)
                                .put(fgDuration, "foreground_duration")
                                .put(reason, "background_reason")
                                .putAll(backgroundContextParams)
                                .build());
            } catch (Exception e) {
                TapADLogger.e("ObservabilityManager: Error tracking app_background", e);
            }
        }
        // Reset so that the next stop starts from the default unless a configuration change or
        // screen-off sets it again.
        backgroundReason = "user_action"; // 重置为默认值

        // 如果缓存有 deeplink 信息，上报 deeplink_background 事件
        synchronized (LifecycleEnvTracker.this) {
            // The fields are copied into locals under the lock so the check, the event and the
            // clearing all use one consistent snapshot.
            String rid = requestId;
            String tid = trackId;
            String durl = deeplinkUrl;
            String targetActivity = deeplinkActivityName;
            long dTime = deeplinkTime;
            // A request id is not needed: rid may be null and is still sent. The cache is cleared
            // only when an event was due, whether or not observability is enabled.
            if (tid != null && dTime != 0L) {
                // Observability SDK
                ObservabilityManager deeplinkObservability = ObservabilityManager.getInstance();
                if (deeplinkObservability.enabled) {
                    try {
                        deeplinkObservability.trackEvent(
                                "c4db2e87",
                                new EventBuilder()
                                        .put(rid, "request_id")
                                        .put(tid, "track_id")
                                        .put(durl, "deeplink_url")
                                        .put(targetActivity, "activity_name")
                                        .putAll(null)
                                        .build());
                    } catch (Exception e) {
                        TapADLogger.e("ObservabilityManager: Error tracking deeplink_background", e);
                    }
                }
                // 清理缓存
                requestId = null;
                trackId = null;
                deeplinkUrl = null;
                deeplinkActivityName = null;
                deeplinkTime = 0L;
            }
        }

        // 通知监听器
        for (AppStateListener listener : stateListeners) {
            // Each listener is isolated, so one that throws does not stop the others from being
            // notified.
            try {
                listener.onAppBackground();
            } catch (Exception e) {
                TapADLogger.e("LifecycleEnvTracker: AppStateListener.onAppBackground error", e);
            }
        }
    }

    // 统一处理前后台状态切换
    public final synchronized void setForegroundState(boolean newState) {
        // Synchronized and change-only: several sources may report the same state, but only a real
        // flip produces events, so repeated foreground checks are harmless.
        boolean current = isForeground.get();
        if (current == newState) return;
        isForeground.set(newState);

        long now = System.currentTimeMillis();

        if (newState) {
            // Zero means the app has never been backgrounded in this process, which is classified
            // below as a first launch.
            long bgDuration = (backgroundTimestamp > 0) ? (now - backgroundTimestamp) : 0L;
            foregroundTimestamp = now;

            // 构建丰富的上下文信息
            Map<String, Object> contextParams = new HashMap<>();

            // 后台持续时间
            contextParams.put("background_duration", bgDuration);

            // 恢复原因
            contextParams.put("resume_reason", resumeReason);

            // 最后Activity
            contextParams.put("last_activity", lastActivityName);

            // 启动类型
            String launchType;
            // Example: a 5,000 ms absence is at least 3,000 and under 30,000, so it is warm;
            // 45,000 ms is cold. These labels come only from elapsed time, not from process state.
            if (bgDuration == 0) launchType = "first";
            else if (bgDuration < 3000) launchType = "hot";
            else if (bgDuration < 30000) launchType = "warm";
            else launchType = "cold";
            contextParams.put("launch_type", launchType);

            // 网络类型
            String currentNetworkType = NetworkUtils.getNetworkType(AppContextHolder.context);
            // Read fresh rather than from networkType, so it reflects the connection at the moment
            // of resuming.
            contextParams.put("network_type", currentNetworkType);

            // 当前Activity
            Activity currentAct = currentActivity.get();
            String activityType = getActivityType(currentAct);
            if (activityType != null && !"normal".equals(activityType)) {
                contextParams.put("context_activity_type", activityType);
            }

            // Observability SDK 结构化上报
            ObservabilityManager observability = ObservabilityManager.getInstance();
            String reason = resumeReason;
            if (observability.enabled) {
                try {
                    observability.trackEvent(
                            "55a6e66f",
                            new EventBuilder().setAdId(null).setCreativeId(null)
                                    .put(bgDuration, "background_duration")
                                    .put(reason, "resume_reason")
                                    .putAll(contextParams)
                                    .build());
                } catch (Exception e) {
                    TapADLogger.e("ObservabilityManager: Error tracking app_foreground", e);
                }
            }

            // 重置恢复原因为默认值
            resumeReason = "user_action";

            // 通知应用回到前台
            for (AppStateListener listener : stateListeners) {
                // Listeners run before the deeplink fields are cleared below.
                try {
                    listener.onAppForeground();
                } catch (Exception e) {
                    TapADLogger.e("LifecycleEnvTracker: AppStateListener.onAppForeground error", e);
                }
            }

            // 新会话，清理Deeplink上下文
            requestId = null;
            // A foreground flip starts a new session, so deeplink data that was not reported on
            // the previous background is dropped here.
            trackId = null;
            deeplinkUrl = null;
            deeplinkActivityName = null;
            deeplinkTime = 0L;
        } else {
            // Background work is delegated while the lock is still held; onAppBackground's own
            // synchronized block re-enters the same monitor.
            onAppBackground();
        }
    }

    // 注册PackageInstallReceiver（应用安装事件监听）
    public final void registerPackageReceiver() {
        // Remote config can switch the receiver off; when the key is absent, the default is
        // enabled.
        Context ctx = AppContextHolder.context;
        if (ctx == null) return;

        // 检查远端配置是否启用包名安装监听
        if (!ConfigManager.getBoolean("enable_package_install_receiver", true)) {
            return;
        }

        // 幂等保护：已注册时仅重新计时
        if (!packageReceiverRegistered.compareAndSet(false, true)) {
            // If the receiver is already registered, a repeat call only cancels and restarts the
            // auto-unregister countdown, so the window runs from the latest call.
            if (packageReceiverTimeoutTask != null) {
                mainHandler.removeCallbacks(packageReceiverTimeoutTask);
            }
            schedulePackageReceiverTimeout();
            return;
        }
        try {
            packageReceiver = new PackageInstallReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // The package scheme is needed for the ACTION_PACKAGE_* broadcasts, which carry
            // package: URIs.
            filter.addDataScheme("package");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                NotificationChannelUtil.registerPackageReceiver(
                        ctx, packageReceiver, filter);
            } else {
                ctx.registerReceiver(packageReceiver, filter);
            }

            schedulePackageReceiverTimeout();
        } catch (Exception e) {
            // The flag is cleared on failure so a later call can try the registration again.
            packageReceiverRegistered.set(false);
            TapADLogger.e("LifecycleEnvTracker: Error registering package install receiver", e);
        }
    }

    // App页面获取焦点状态检测
    public final void checkAppState() {
        try {
            // First check: the process is foreground when its own pid appears in the
            // running-process list with IMPORTANCE_FOREGROUND. A missing application or service
            // leaves focused false.
            boolean focused = false;
            try {
                if (application != null) {
                    android.app.ActivityManager am =
                            (android.app.ActivityManager) application.getSystemService(
                                    Context.ACTIVITY_SERVICE);
                    if (am != null) {
                        int pid = android.os.Process.myPid();
                        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> list =
                                am.getRunningAppProcesses();
                        if (list != null) {
                            for (android.app.ActivityManager.RunningAppProcessInfo appProcess : list) {
                                if (appProcess.pid == pid
                                        && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                    focused = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                TapADLogger.e("LifecycleEnvTracker: checkAppStateByActivityManager error", e);
                focused = false;
            }

            // Only a negative result falls through to the reflection-based check; a positive one
            // is trusted as it is.
            if (!focused) {
                focused = isAppInForeground();
            }

            // setForegroundState ignores a result equal to the current state, so calling this
            // often is cheap apart from the system queries.
            setForegroundState(focused);
        } catch (Exception e) {
            TapADLogger.e("LifecycleEnvTracker: Error detecting app state", e);
        }
    }

    // 系统进程检测获取前后台状态
    public final boolean isAppInForeground() {
        // Returns true only when one of the two reflective probes positively finds the package in
        // the foreground; every failure or unknown result counts as background.
        if (application == null) return false;
        try {
            android.app.ActivityManager am =
                    (android.app.ActivityManager) application.getSystemService(
                            Context.ACTIVITY_SERVICE);
            if (am == null) return false;
            String pkg = application.getPackageName();
            // 下面通过反射路径尝试（API可用性随系统不同而变化）
            // 尝试使用已废弃但可用的实现：getRunningAppProcesses
            try {
                // Reads processName, importance and pkgList reflectively. An entry belongs to this
                // app if its process name equals the package name or its package list contains it.
                // An entry that fails to reflect is skipped rather than ending the scan.
                Method getRunning = am.getClass().getMethod("getRunningAppProcesses");
                Object result = getRunning.invoke(am);
                if (result instanceof java.util.List) {
                    java.util.List<?> list = (java.util.List<?>) result;
                    for (Object info : list) {
                        try {
                            Class<?> cls = info.getClass();
                            Field f_process = cls.getDeclaredField("processName");
                            Field f_importance = cls.getDeclaredField("importance");
                            Field f_pkgList = cls.getDeclaredField("pkgList");
                            f_process.setAccessible(true);
                            f_importance.setAccessible(true);
                            f_pkgList.setAccessible(true);
                            String processName = (String) f_process.get(info);
                            int importance = (int) f_importance.get(info);
                            String[] pkgList = (String[]) f_pkgList.get(info);
                            boolean belongs = pkg.equals(processName);
                            if (!belongs && pkgList != null) {
                                for (String p : pkgList) {
                                    if (pkg.equals(p)) {
                                        belongs = true;
                                        break;
                                    }
                                }
                            }
                            // 100 is the framework value of IMPORTANCE_FOREGROUND, so a
                            // visible-but-not-foreground importance does not count.
                            if (belongs && importance == 100 /* IMPORTANCE_FOREGROUND */) {
                                return true;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            // Second probe, only on API 23 (M) and above: a non-public ActivityManager method
            // called with the package name; any result that is not a Boolean falls through to
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 反射调用: android.app.ActivityManager.isAppForeground(String)
                try {
                    Method m = am.getClass().getDeclaredMethod("isAppForeground", String.class);
                    m.setAccessible(true);
                    Object r = m.invoke(am, pkg);
                    if (r instanceof Boolean) return (Boolean) r;
                } catch (Exception ignored) {
                }
            }
            // 无法判断时视为后台
            return false;
        } catch (Exception e) {
            TapADLogger.e("LifecycleEnvTracker: checkAppStateByReflection error", e);
            return false;
        }
    }

    // 网络变化回调
    public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
        /**
         * The three overrides all do the same thing: they call the superclass and then hand off to
         * the main handler, so no tracker state is touched on the callback thread.
         */
        @Override
        public final void onAvailable(Network network) {
            super.onAvailable(network);
            scheduleNetworkChangeCheck();
        }

        @Override
        public final void onLost(Network network) {
            super.onLost(network);
            scheduleNetworkChangeCheck();
        }

        @Override
        public final void onCapabilitiesChanged(
                Network network,
                android.net.NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            scheduleNetworkChangeCheck();
        }
    }

    // 屏幕/应用前后台状态变化接收器（精简监听，用于辅助前台/后台判断）
    public final class ScreenStateReceiver extends BroadcastReceiver {
        /**
         * SCREEN_OFF forces the background state directly instead of asking the system, so the
         * transition happens even while the process still ranks as foreground. SCREEN_ON,
         * USER_PRESENT and CLOSE_SYSTEM_DIALOGS re-run the normal check.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            final String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    screenOff = false; // 屏幕点亮
                    // Set before the check so that, if the app turns out to be foreground, the
                    // resulting event reports screen_on.
                    resumeReason = "screen_on"; // 从息屏恢复
                    checkAppState();
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    screenOff = true; // 设备息屏
                    // The reason is set before the forced transition; onAppBackground would also
                    // derive screen_off from screenOff.
                    backgroundReason = "screen_off"; // 息屏导致的后台
                    setForegroundState(false); // 息屏视为退后台
                    break;
                case Intent.ACTION_USER_PRESENT:
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    checkAppState();
                    break;
                default:
                    break;
            }
        }
    }

    // 包安装事件接收器
    public final class PackageInstallReceiver extends BroadcastReceiver {
        /**
         * Sends one install event for each added or replaced package. Ad attribution is attached
         * when InstallTracker holds a fresh download record for that package name, and the record
         * is consumed so a later broadcast for the same package reports no ad ids.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                    || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                Uri data = intent.getData();
                String packageName = (data == null) ? null : data.getSchemeSpecificPart();

                if (packageName != null) {
                    // 查找该包名对应的下载记录（过期记录丢弃）
                    String adId = null;
                    String creativeId = null;
                    Long timeSinceDownload = null;
                    try {
                        InstallTracker tracker = InstallTracker.getInstance();
                        InstallTracker.Record record = tracker.records.get(packageName);
                        // Example: a record older than recordExpireMs is removed and ignored, so
                        // the event is still sent but with null adId, creativeId and
                        // time_since_download.
                        if (record != null
                                && System.currentTimeMillis() - record.timestamp > InstallTracker.recordExpireMs) {
                            tracker.records.remove(packageName);
                            record = null;
                        }
                        if (record != null) {
                            AdTrackInfo info = record.adInfo;
                            adId = info != null ? info.adId : null;
                            try {
                                creativeId = info != null ? info.creativeId : null;
                                // Milliseconds from the recorded download time to this broadcast.
                                timeSinceDownload = System.currentTimeMillis() - record.timestamp;
                                InstallTracker.getInstance().removeRecord(packageName);
                            } catch (Exception ignored) {
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    ObservabilityManager observability = ObservabilityManager.getInstance();
                    // Observability is checked after the record lookup, so the download record is
                    // consumed even when no event is sent.
                    if (observability.enabled) {
                        try {
                            observability.trackEvent(
                                    "ab76d7c5",
                                    new EventBuilder().setAdId(adId)
                                            .setCreativeId(creativeId)
                                            .put(packageName, "package_name")
                                            .put("broadcast_receiver", "detection_method")
                                            .put(timeSinceDownload, "time_since_download")
                                            .putAll(null)
                                            .build());
                        } catch (Exception e) {
                            TapADLogger.e("ObservabilityManager: Error tracking app_install_detected", e);
                        }
                    }
                }
            }
        }
    }

    // 计划包接收器超时检查，超时后注销包安装接收器
    public final void schedulePackageReceiverTimeout() {
        // The timeout is in seconds; it defaults to 600 when not configured, and zero or a
        // negative value means no auto-unregister, so the receiver stays registered.
        Integer configuredTimeout = ConfigManager.getInteger("package_receiver_timeout_s");
        int timeoutSec = configuredTimeout != null ? configuredTimeout : 600;
        if (timeoutSec <= 0) return;

        packageReceiverTimeoutTask = new SwitchRunnable(this, 0);
        // Multiplying by 1000L keeps the product a long; a configured 3,000,000 s would overflow
        // an int millisecond value.
        mainHandler.postDelayed(
                packageReceiverTimeoutTask, timeoutSec * 1000L);
    }

    // 取消注册PackageInstallReceiver（应用安装事件监听）
    public final void unregisterPackageReceiver() {
        // Returns without touching anything when no context is held, leaving the registered flag
        // set.
        Context ctx = AppContextHolder.context;
        if (ctx == null) return;

        // compareAndSet makes unregister idempotent: only the caller that flips true to false
        // cancels the timeout and unregisters the receiver.
        if (packageReceiverRegistered.compareAndSet(true, false)) {
            if (packageReceiverTimeoutTask != null) {
                mainHandler.removeCallbacks(packageReceiverTimeoutTask);
                packageReceiverTimeoutTask = null;
            }
            try {
                if (packageReceiver != null) {
                    ctx.unregisterReceiver(packageReceiver);
                    packageReceiver = null;
                }
            } catch (Exception e) {
                TapADLogger.e(
                        "LifecycleEnvTracker: Error unregistering package install receiver", e);
            }
        }
    }
}
