/*
 * Follows an ad-triggered app install from the moment it starts until the package appears, and
 * reports it once. recordInstall puts a PendingInstall into the in-memory map, writes its context
 * as JSON to SharedPreferences and registers the package receiver. onPackageInstalled, reached
 * from InstallPoller or from outside, claims that entry through its atomic flag, clears the stored
 * copy, reports monitor URLs and tracking data, and posts a PackageEvent. It also unregisters the
 * receiver once no live entry is left. restorePendingInstall covers a process restart: it reads
 * the stored JSON back, drops it after 24 hours, and reports with source "restart_detection" if
 * the package is installed by then.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.tapsdk.tapad.log.TapADLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 安装追踪器（单例模式）
 *
 * <p>负责追踪应用安装状态，支持以下功能：
 * <ul>
 *   <li>内存中维护待安装应用列表</li>
 *   <li>检测到安装完成后上报追踪数据</li>
 *   <li>发布包事件</li>
 *   <li>持久化待安装信息，支持冷启动恢复</li>
 * </ul>
 */
public final class InstallTracker {

    // ==================== 配置常量 ====================

    /** 待安装信息超时时间：24小时 */
    public static final long PENDING_TIMEOUT_MS = TimeUnit.HOURS.toMillis(24);

    /** 安装追踪器单例实例 */
    public static volatile InstallTracker instance;

    /** 待安装应用列表（内存） */
    public final ConcurrentHashMap<String, PendingInstall> pendingInstalls = new ConcurrentHashMap<>();

    /**
     * The download records by package name, which LifecycleEnvTracker reads when a package is
     * installed.
     */
    public final ConcurrentHashMap<String, Record> records = new ConcurrentHashMap<>();

    /** A download record older than this is no longer matched to an install. */
    public static final long recordExpireMs = PENDING_TIMEOUT_MS;

    // ==================== 单例获取 ====================

    public static InstallTracker getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first read see a
        // fully built instance, and the second check inside the lock keeps two threads from each
        // creating one.
        if (instance == null) {
            synchronized (InstallTracker.class) {
                if (instance == null) {
                    instance = new InstallTracker();
                }
            }
        }
        return instance;
    }

    // ==================== 初始化方法 ====================

    /**
     * 恢复持久化的待安装信息
     *
     * <p>检查是否有未完成的安装追踪，
     * 若应用已安装完成，则补报追踪数据。
     *
     * @param context Context上下文
     */
    public static void restorePendingInstall(Context context) {
        PersistedInstall persisted = null;
        // Stored data is read through the global app context, while the context argument is only
        // used for the install check further down; with no global context nothing is restored.
        Context appContext = AppContextHolder.context;
        if (appContext != null) {
            try {
                String json = appContext.getSharedPreferences(PersistedInstall.PREFS_NAME, Context.MODE_PRIVATE)
                        .getString(PersistedInstall.KEY, null);
                // A missing or empty string leaves persisted null, and the method returns at the
                // null check without touching storage.
                if (json != null && !json.isEmpty()) {
                    JSONObject root = new JSONObject(json);

                    // 新格式（嵌套 InstallContext）
                    JSONObject ctxJson = root.optJSONObject("ctx");
                    // Two stored layouts are read: the one recordInstall writes, with package, ids
                    // and ad type nested under "ctx", and a flat one with "pkg", "rid", "tid" and
                    // "adt" at the top level; "st" and "ts" sit at the top level in both.
                    if (ctxJson != null) {
                        InstallContext ctx = InstallContext.fromJson(ctxJson);
                        if (ctx != null) {
                            // A missing "st" becomes 0, which makes the age check below exceed 24
                            // hours and delete the entry; a missing "ts" becomes "unknown".
                            persisted = new PersistedInstall(ctx.packageName, ctx.requestId, ctx.trackId, ctx.adType,
                                    root.optLong("st", 0L),
                                    root.optString("ts", "unknown"), ctx);
                        }
                    } else {
                        // 旧格式（扁平字段）
                        String packageName = root.optString("pkg", null);
                        // A flat entry without "pkg" is ignored. An entry written by recordInstall
                        // with no InstallContext has neither "ctx" nor "pkg", so it restores to
                        // nothing.
                        if (packageName != null && !packageName.isEmpty()) {
                            String adTypeStr = root.optString("adt", null);
                            com.tapsdk.tapad.AdType adType = null;
                            if (adTypeStr != null) {
                                // An ad type name that is not an AdType constant leaves adType
                                // null; the full report below then falls back to InterstitialAd.
                                try { adType = com.tapsdk.tapad.AdType.valueOf(adTypeStr); } catch (IllegalArgumentException ignored) {}
                            }

                            persisted = new PersistedInstall(packageName,
                                    root.optString("rid", null), root.optString("tid", null), adType,
                                    root.optLong("st", 0L),
                                    root.optString("ts", "unknown"), null);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse failure discards the entry for this run only; the stored string is not
                // removed here.
                TapADLogger.e("InstallTracker: loadPersisted failed: ", e);
                persisted = null;
            }
        }
        if (persisted == null) return;

        // 超过24小时未完成，清空持久化数据
        if (System.currentTimeMillis() - persisted.startTime > PENDING_TIMEOUT_MS) {
            Context prefsContext = AppContextHolder.context;
            if (prefsContext != null) {
                prefsContext.getSharedPreferences(PersistedInstall.PREFS_NAME, Context.MODE_PRIVATE)
                        .edit().remove(PersistedInstall.KEY).apply();
            }
            return;
        }

        // 检查应用是否已安装
        boolean installed = PackageUtils.isPackageInstalled(context, persisted.packageName);
        // Not installed yet: the stored entry is kept, so a later start can try again until the 24
        // hours run out.
        if (!installed) {
            return;
        }

        try {
            // 应用已安装，清空持久化数据
            Context prefsContext = AppContextHolder.context;
            // Storage is cleared before reporting, so an exception in the reports below does not
            // leave the entry to be reported again on the next start.
            if (prefsContext != null) {
                prefsContext.getSharedPreferences(PersistedInstall.PREFS_NAME, Context.MODE_PRIVATE)
                        .edit().remove(PersistedInstall.KEY).apply();
            }

            // 上报监测链接
            if (persisted.installContext != null
                    && persisted.installContext.monitorUrls != null
                    && !persisted.installContext.monitorUrls.isEmpty()) {
                MonitorReporter.report(persisted.installContext.monitorUrls, null,
                        persisted.installContext.headers);
            }

            long installTimeDiff = System.currentTimeMillis() - persisted.startTime;
            // With a requestId in the stored context, the full context is reported with the stored
            // "ts" value and autoOpen false. Otherwise the flat-layout ids are reported on their
            // own, and with neither id nothing is reported here.
            if (persisted.installContext != null && persisted.installContext.requestId != null) {
                TrackingReporter.report(installTimeDiff,
                        persisted.adType != null ? persisted.adType : AdType.InterstitialAd,
                        persisted.installContext,
                        persisted.packageName, "restart_detection", persisted.timestamp, false);
            } else if (persisted.requestId != null || persisted.trackId != null) {
                TrackingReporter.reportByIds(persisted.requestId, persisted.trackId, persisted.packageName,
                        installTimeDiff, "restart_detection", persisted.timestamp);
            }

            // 应用第一次打开埋点
            Long timeSinceInstall = installTimeDiff > 0 ? Long.valueOf(installTimeDiff) : null;
            ObservabilityManager observability = ObservabilityManager.getInstance();
            // The first-launch event is sent only when observability is enabled, and its own
            // failure is logged without stopping the rest.
            if (observability.enabled) {
                try {
                    observability.trackEvent("ef172820", new EventBuilder()
                            .put(persisted.requestId, "request_id")
                            .put(persisted.trackId, "track_id")
                            .put(persisted.packageName, "package_name")
                            .put(timeSinceInstall, "time_since_install")
                            .putAll(null)
                            .build());
                } catch (Exception e) {
                    TapADLogger.e("ObservabilityManager: Error tracking app_first_launch", e);
                }
            }
        } catch (Exception e) {
            // Report failures are only logged; the finally block still posts the PackageEvent, so
            // listeners hear of any package found installed.
            TapADLogger.e("InstallTracker: reportRestartDetectionSuccess failed: " + e.getMessage());
        } finally {
            // 发布包事件
            EventDispatcher.instance.post(new PackageEvent(persisted.packageName));
        }
    }

    /**
     * SDK初始化时检查
     *
     * @param context Context上下文
     */
    public static void checkOnInit(Context context) {
        // Exceptions are logged and swallowed, so a bad stored entry does not interrupt SDK
        // initialization.
        try {
            restorePendingInstall(context);
        } catch (Exception e) {
            TapADLogger.e("InstallTracker: checkOnInit failed: ", e);
        }
    }

    /**
     * 在后台线程执行初始化任务
     *
     * @param context Context上下文
     */
    public static void initInBackground(Context context) {
        // The restore reads SharedPreferences and checks whether a package is installed, so it
        // runs on the IO executor rather than on the caller's thread.
        TaskExecutor.executeIo(() -> checkOnInit(context));
    }

    // ==================== 安装事件处理 ====================

    /**
     * 包安装成功事件处理
     *
     * <p>当检测到应用安装完成时调用，负责：
     * <ol>
     *   <li>查找对应的待安装记录</li>
     *   <li>清除持久化存储</li>
     *   <li>上报监测链接</li>
     *   <li>上报SDK追踪埋点</li>
     *   <li>发布包事件</li>
     *   <li>释放后台资源</li>
     * </ol>
     *
     * @param packageName 安装完成的包名
     */
    public final void onPackageInstalled(String packageName) {
        // Packages with no pending entry are ignored, so calls for untracked packages do nothing.
        PendingInstall pending = pendingInstalls.get(packageName);
        if (pending == null) return;

        // 防止重复处理
        if (!pending.consumed.compareAndSet(false, true)) return;

        // 从内存队列中移除
        pendingInstalls.remove(packageName);

        // 清除持久化数据
        Context context = AppContextHolder.context;
        if (context != null) {
            try {
                String json = context.getSharedPreferences(PersistedInstall.PREFS_NAME, Context.MODE_PRIVATE)
                        .getString(PersistedInstall.KEY, null);
                if (json != null) {
                    JSONObject root = new JSONObject(json);
                    JSONObject ctxObj = root.optJSONObject("ctx");
                    String storedPackage = ctxObj != null
                            ? ctxObj.optString("pkg", null)
                            : root.optString("pkg", null);
                    // Only the latest recordInstall is stored, possibly for another package, so
                    // the stored entry is cleared only when its package matches. Example: record
                    // A, then B; installing A leaves B's stored entry for restart recovery.
                    if (pending.packageName.equals(storedPackage != null ? storedPackage : root.optString("pkg", null))) {
                        context.getSharedPreferences(PersistedInstall.PREFS_NAME, Context.MODE_PRIVATE)
                                .edit().remove(PersistedInstall.KEY).apply();
                    }
                }
            } catch (Exception ignored) {}
        }

        // 上报监测链接（安装完成）
        if (pending.installContext != null
                && pending.installContext.monitorUrls != null
                && !pending.installContext.monitorUrls.isEmpty()) {
            MonitorReporter.report(pending.installContext.monitorUrls, null,
                    pending.installContext.headers);
        }

        // 上报SDK追踪埋点
        long elapsed = SystemClock.elapsedRealtime() - pending.startElapsed;
        boolean hasRequestId = pending.installContext != null && pending.installContext.requestId != null;

        // With a requestId, the full context is reported with method "intent", the fixed source
        // and the autoOpen flag; otherwise only the ids are reported, and only when either is
        // present.
        if (hasRequestId) {
            TrackingReporter.report(elapsed,
                    pending.adType != null ? pending.adType : com.tapsdk.tapad.AdType.InterstitialAd,
                    pending.installContext,
                    pending.packageName, "intent", pending.source, pending.autoOpen);
        } else {
            String reqId = pending.installContext != null ? pending.installContext.requestId : null;
            String tkId = pending.installContext != null ? pending.installContext.trackId : null;
            if (reqId != null || tkId != null) {
                TrackingReporter.reportByIds(reqId, tkId, pending.packageName,
                        elapsed, "intent", pending.source);
            }
        }

        // 应用第一次打开埋点
        try {
            // Observability errors of any kind are caught here, so they cannot keep the
            // PackageEvent below from being posted.
            Long timeSinceInstall = null;
            long installTimeDiff = SystemClock.elapsedRealtime() - pending.startElapsed;
            if (installTimeDiff > 0) timeSinceInstall = installTimeDiff;
            ObservabilityManager observability = ObservabilityManager.getInstance();
            String requestId = pending.installContext != null ? pending.installContext.requestId : null;
            String trackId = pending.installContext != null ? pending.installContext.trackId : null;
            if (observability.enabled) {
                try {
                    observability.trackEvent("ef172820", new EventBuilder()
                            .put(requestId, "request_id")
                            .put(trackId, "track_id")
                            .put(pending.packageName, "package_name")
                            .put(timeSinceInstall, "time_since_install")
                            .putAll(null)
                            .build());
                } catch (Exception e) {
                    TapADLogger.e("ObservabilityManager: Error tracking app_first_launch", e);
                }
            }
        } catch (Throwable ignored) {}

        // 发布包事件
        EventDispatcher.instance.post(new PackageEvent(packageName));

        // 检查是否还有活跃的待安装的应用
        boolean hasActiveInstalls = false;
        // An entry counts as live only when it is unconsumed and was created within the last 24
        // hours; the entry handled here was removed above and does not count.
        for (PendingInstall p : pendingInstalls.values()) {
            if (!p.consumed.get() && !(System.currentTimeMillis() - p.createdAt > PENDING_TIMEOUT_MS)) {
                hasActiveInstalls = true;
                break;
            }
        }

        // 如果没有活跃的待安装的应用，注销包安装监听
        if (!hasActiveInstalls) {
            LifecycleEnvTracker tracker = LifecycleEnvTracker.getInstance();
            Context appContext = AppContextHolder.context;
            // compareAndSet lets only one caller unregister. The receiver's timeout task is
            // removed from the main handler and cleared along with the receiver reference. With no
            // app context the receiver stays registered.
            if (appContext != null && tracker.packageReceiverRegistered.compareAndSet(true, false)) {
                Runnable scheduledTask = tracker.packageReceiverTimeoutTask;
                if (scheduledTask != null) {
                    tracker.mainHandler.removeCallbacks(scheduledTask);
                    tracker.packageReceiverTimeoutTask = null;
                }
                try {
                    LifecycleEnvTracker.PackageInstallReceiver receiver = tracker.packageReceiver;
                    if (receiver != null) {
                        appContext.unregisterReceiver(receiver);
                        tracker.packageReceiver = null;
                    }
                } catch (Exception e) {
                    TapADLogger.e("LifecycleEnvTracker: Error unregistering package install receiver", e);
                }
            }
        }
    }

    /**
     * 记录应用安装追踪
     *
     * <p>在用户触发安装后调用，将安装信息存入内存队列和持久化存储，
     * 并注册包安装监听。
     *
     * @param fileSize 文件大小（字节）
     * @param adType 广告类型
     * @param installContext 安装追踪上下文
     * @param packageName 待安装的包名
     * @param autoOpen 是否自动打开
     */
    public final void recordInstall(long fileSize, com.tapsdk.tapad.AdType adType,
                       InstallContext installContext, String packageName, boolean autoOpen) {
        // 清理超时的 pending 记录
        Iterator<Map.Entry<String, PendingInstall>> iterator = pendingInstalls.entrySet().iterator();
        // Entries older than 24 hours by createdAt are dropped first. ConcurrentHashMap iterators
        // tolerate concurrent modification, so removing by key inside the loop does not throw.
        while (iterator.hasNext()) {
            Map.Entry<String, PendingInstall> entry = iterator.next();
            if (System.currentTimeMillis() - entry.getValue().createdAt > PENDING_TIMEOUT_MS) {
                pendingInstalls.remove(entry.getKey());
            }
        }

        // 如果同一包名已有 pending，标记旧的为失效
        PendingInstall oldPending = pendingInstalls.get(packageName);
        // Marking the replaced entry consumed stops any InstallPoller still holding it, since put
        // below swaps it out of the map but not out of the poller.
        if (oldPending != null) {
            oldPending.consumed.compareAndSet(false, true);
        }

        // 创建并存储新的 pending 记录
        PendingInstall pending = new PendingInstall(packageName, installContext, adType, System.currentTimeMillis(),
                fileSize, autoOpen);
        pendingInstalls.put(packageName, pending);

        // 存入 SharedPreferences（用于冷启动恢复）
        Context context = AppContextHolder.context;
        if (context != null) {
            try {
                JSONObject root = new JSONObject();
                // The stored JSON holds "st" (createdAt, wall clock), "ts" (the source) and, when
                // present, "ctx". It overwrites any earlier entry, so only the latest install
                // survives a restart.
                root.put("st", pending.createdAt);
                root.put("ts", pending.source);
                if (pending.installContext != null) {
                    root.put("ctx", pending.installContext.toJson());
                }
                context.getSharedPreferences(PersistedInstall.PREFS_NAME, Context.MODE_PRIVATE)
                        .edit().putString(PersistedInstall.KEY, root.toString()).apply();
            } catch (Exception e) {
                TapADLogger.e("InstallTracker: persist failed: ", e);
            }
        }

        // 注册包事件监听
        LifecycleEnvTracker.getInstance().registerPackageReceiver();
    }

    // ==================== 内部类：安装信息持久化 ====================

    /**
     * 持久化安装信息
     *
     * <p>用于冷启动时恢复未完成的安装追踪，
     * 支持从旧格式（扁平结构）和新格式（嵌套结构）解析。
     */
    public static final class PersistedInstall {
        /** SharedPreferences名称 */
        static final String PREFS_NAME = "tapad_pending_install";
        /** SharedPreferences键名 */
        static final String KEY = "pending_install_info";

        /** 待安装的应用包名 */
        public final String packageName;
        /** 广告请求ID */
        public final String requestId;
        /** 广告追踪ID */
        public final String trackId;
        /** 广告类型 */
        public final com.tapsdk.tapad.AdType adType;
        /** 追踪开始时间戳 */
        public final long startTime;
        /** 触发来源 */
        public final String timestamp;
        /** 安装追踪上下文 */
        public final InstallContext installContext;

        /**
         * Mirrors one stored entry: timestamp carries the "ts" value, which recordInstall writes
         * from the pending source, and installContext is null for flat-layout entries.
         */
        public PersistedInstall(String packageName, String requestId, String trackId,
                         com.tapsdk.tapad.AdType adType,
                         long startTime, String timestamp, InstallContext installContext) {
            this.packageName = packageName;
            this.requestId = requestId;
            this.trackId = trackId;
            this.adType = adType;
            this.startTime = startTime;
            this.timestamp = timestamp;
            this.installContext = installContext;
        }
    }

    // ==================== 内部类：安装轮询器 ====================

    /**
     * 安装轮询器
     *
     * <p>按固定间隔轮询应用是否已安装，
     * 达到最大次数仍未安装时上报安装结果不确定。
     */
    public final class InstallPoller implements Runnable {
        public final Handler handler;
        public final String packageName;
        public final PendingInstall pending;
        public final int maxAttempts;
        public final long intervalMs;
        /**
         * Counts completed checks; run increments it before each check, so the limit counts every
         * check made.
         */
        public int attempts;

        public InstallPoller(Handler handler, String packageName, PendingInstall pending, int maxAttempts, long intervalMs) {
            this.handler = handler;
            this.packageName = packageName;
            this.pending = pending;
            this.maxAttempts = maxAttempts;
            this.intervalMs = intervalMs;
            this.attempts = 0;
        }

        @Override
        public final void run() {
            // A consumed entry ends polling without a report or a reschedule.
            if (pending.consumed.get()) return;

            Context context = AppContextHolder.context;
            // Without an app context polling stops for good, because nothing reschedules it.
            if (context == null) return;

            attempts++;
            boolean installed = PackageUtils.isPackageInstalled(context, packageName);

            if (installed) {
                onPackageInstalled(packageName);
                return;
            }

            // Example: maxAttempts 10 and intervalMs 3000 give a reported verify_duration_ms of
            // 30000 after the tenth miss, and polling stops. The pending entry stays in the map
            // until it is installed or purged as expired.
            if (attempts >= maxAttempts) {
                long pollDuration = attempts * intervalMs;
                HashMap<String, Object> customFields = new HashMap<>();
                customFields.put("poll_attempts", attempts);
                customFields.put("poll_interval_ms", intervalMs);
                customFields.put("file_size", pending.fileSize);
                customFields.put("trigger_source", pending.source);
                ObservabilityManager observability = ObservabilityManager.getInstance();
                String requestId = pending.installContext != null ? pending.installContext.requestId : null;
                String trackId = pending.installContext != null ? pending.installContext.trackId : null;
                if (observability.enabled) {
                    try {
                        observability.trackEvent("709f475f", new EventBuilder()
                                .setRequestId(requestId)
                                .setTrackId(trackId)
                                .setAdType(pending.adType)
                                .put(packageName, "package_name")
                                .put(Long.valueOf(pollDuration), "verify_duration_ms")
                                .put("intent", "install_method")
                                .putAll(customFields)
                                .build());
                    } catch (Exception e) {
                        TapADLogger.e("ObservabilityManager: Error tracking install_uncertain", e);
                    }
                }
                return;
            }

            // The poller reposts itself on the same handler, so one instance serves every attempt
            // and its attempt count carries over.
            handler.postDelayed(this, intervalMs);
        }
    }

    /**
     * 待安装应用信息
     *
     * <p>内存中存储的待安装应用记录，包含：
     * <ul>
     *   <li>应用包名</li>
     *   <li>安装上下文</li>
     *   <li>广告类型</li>
     *   <li>创建时间</li>
     *   <li>是否已处理标记</li>
     * </ul>
     */
    public static final class PendingInstall {
        public final String packageName;
        public final InstallContext installContext;
        public final com.tapsdk.tapad.AdType adType;
        /**
         * Wall-clock creation time, used for the 24-hour expiry and stored as "st".
         */
        public final long createdAt;
        /**
         * Shared once-only flag: onPackageInstalled sets it, and recordInstall sets it when it
         * supersedes the entry; InstallPoller checks it before each run.
         */
        public final AtomicBoolean consumed = new AtomicBoolean(false);
        public final long fileSize;
        public final String source;
        public final boolean autoOpen;
        /**
         * Monotonic start time for the elapsed duration reported on install.
         */
        public final long startElapsed;

        /**
         * source is always "video_page".
         */
        public PendingInstall(String packageName, InstallContext installContext, com.tapsdk.tapad.AdType adType,
                       long createdAt, long fileSize, boolean autoOpen) {
            this.packageName = packageName;
            this.installContext = installContext;
            this.adType = adType;
            this.createdAt = createdAt;
            this.fileSize = fileSize;
            this.source = "video_page";
            this.autoOpen = autoOpen;
            this.startElapsed = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Forgets the download record for a package; removing a missing key changes nothing.
     */
    public final void removeRecord(String packageName) {
        records.remove(packageName);
    }

    /** A download of a package for an ad, and when it was made. */
    public static final class Record {
        public final AdTrackInfo adInfo;
        /**
         * Time the download was recorded; an entry older than recordExpireMs by this time no
         * longer matches an install.
         */
        public final long timestamp;

        public Record(AdTrackInfo adInfo, long timestamp) {
            this.adInfo = adInfo;
            this.timestamp = timestamp;
        }
    }
}
