/*
 * Tracks one APK download per ad in the tasks map, keyed by DownloadKeys.keyOf, and moves each
 * DownloadRecord through DownloadState values. The post methods queue start, pause, resume or
 * cancel on DownloadHandler's handler. startDownloadTask creates a record and an ApkDownloader and
 * subscribes onDownloadEvent to DownloadEventBus; the bus events then advance the record's state,
 * progress and timer. Every state change goes through updateState, which notifies the volatile
 * listener on the main thread. DownloadTracker looks ad data up in tasks, so pause, resume and bus
 * events can send tracking reports through EventReporter.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.ApkUrlInfo;
import com.tapsdk.tapad.model.entities.AppInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class DownloadManager
{
    /**
     * Both calls arrive on the main thread through TaskExecutor.runOnMainThread, and an exception
     * thrown from either one is logged and swallowed.
     */
    public static interface DownloadListener
    {
        void onProgress(String key, int progress);

        void onStateChanged(String key, DownloadState state);
    }

    /**
     * A record's path through these states: startDownloadTask goes to STARTING and then to
     * DOWNLOADING or FAILED, pause moves DOWNLOADING to PAUSED, resume accepts PAUSED or FAILED,
     * and bus events can lead to COMPLETED, FAILED or CANCELED. IDLE is only assumed for a key
     * that has no record.
     */
    public static enum DownloadState
    {
        IDLE,
        STARTING,
        DOWNLOADING,
        PAUSED,
        COMPLETED,
        FAILED,
        CANCELED
    }


    /**
     * The manager holds the application context rather than the one passed in, and holds it only
     * weakly; startIfIdle and startDownloadTask give up once it has been cleared. The tracker's
     * provider answers from tasks, so tracking sees only keys with a live record, and the ad type
     * defaults to InterstitialAd when there is none.
     */
    public DownloadManager(Context context)
    {
        tasks = new HashMap();
        contextRef = new WeakReference<>(context.getApplicationContext());
        infoProvider = new DownloadTracker(new DownloadTracker.InfoProvider() {


            @Override
            public AdInfo getAdInfo(String packageName)
            {
                // The argument is used as a tasks key, the same value that DownloadKeys.keyOf
                // produces.
                DownloadRecord task = (DownloadRecord)tasks.get(packageName);
                return task != null ? task.adInfo : null;
            }

            @Override
            public AdType getAdType(String packageName)
            {
                DownloadRecord task = (DownloadRecord)tasks.get(packageName);
                return task != null ? task.adType : AdType.InterstitialAd;
            }

        });
    }

    /**
     * These static entry points run the action directly on the caller's thread; postStart's
     * runnable calls start.
     */
    public static void cancel(DownloadManager manager, AdInfo adInfo)
    {
        manager.cancelDownload(adInfo);
    }

    public static void pause(DownloadManager manager, AdInfo adInfo)
    {
        manager.pauseDownload(adInfo);
    }

    public static void start(DownloadManager manager, AdInfo adInfo, AdType adType)
    {
        manager.startIfIdle(adInfo, adType);
    }

    public static void resume(DownloadManager manager, AdInfo adInfo)
    {
        manager.resumeDownload(adInfo);
    }

    /**
     * Does nothing for an unknown key. The engine task is cancelled first. The record then goes
     * CANCELED while it is still in tasks, so the listener hears of it. Only after that are the
     * bus entries and the record dropped. From then on, late bus events for this key are ignored
     * by onDownloadEvent.
     */
    private void cancelDownload(AdInfo adInfo)
    {
        String key = DownloadKeys.keyOf(adInfo);
        DownloadRecord record = (DownloadRecord)tasks.get(key);
        if (record == null)
        {
            return;
        }
        ApkDownloader downloader = record.downloader;
        if (downloader != null && downloader.taskId != null)
        {
            DownloadEngine.getInstance(downloader.context).cancel(downloader.taskId);
        }
        record.stopTimer();
        updateState(record, DownloadState.CANCELED);
        DownloadEventBus eventBus = DownloadEventBus.getInstance();
        eventBus.subscribers.remove(key);
        eventBus.pendingEvents.remove(key);
        eventBus.states.remove(key);
        tasks.remove(key);
    }

    /**
     * Only a DOWNLOADING record can pause; any other state, and a missing record, are ignored. A
     * record without a downloader stays DOWNLOADING. A downloader with no engine task id still
     * ends up PAUSED, but without touching the engine.
     */
    private void pauseDownload(AdInfo adInfo)
    {
        String key = DownloadKeys.keyOf(adInfo);
        DownloadRecord record = (DownloadRecord)tasks.get(key);
        if (record == null || record.state != DownloadState.DOWNLOADING)
        {
            Objects.toString(record != null ? record.state : "null");
            return;
        }
        ApkDownloader downloader = record.downloader;
        if (downloader == null)
        {
            return;
        }
        if (downloader.taskId != null)
        {
            downloader.paused = true;
            DownloadEngine engine = DownloadEngine.getInstance(downloader.context);
            String taskId = downloader.taskId;
            // FileDownloadTask is the resumable task: cancelled stops its run and keeps the partial
            // file for the resume.
            FileDownloadTask resumableTask = engine.fileTasks.get(taskId);
            if (resumableTask != null)
            {
                // onPaused reaches the task's listener only when pause() returns true.
                if (resumableTask.pause())
                {
                    FileDownloadTask.Listener taskListener = resumableTask.listener;
                    if (taskListener != null)
                    {
                        ((DownloadProgressListener) taskListener).onPaused();
                    }
                }
            }
            downloader.onPause();
        }
        // The report sends record.progress as it stood at pause time; for example, 40 if the last
        // progress event carried 40.
        updateState(record, DownloadState.PAUSED);
        record.stopTimer();
        DownloadTracker tracker = infoProvider;
        int progress = record.progress;
        AdInfo trackedInfo = tracker.provider.getAdInfo(key);
        if (trackedInfo != null)
        {
            AdType adType = tracker.provider.getAdType(key);
            // A report goes out only for an ad that TrackingReporter.isTrackable accepts and while
            // the reporter is enabled. A failure while building or sending the report is logged
            // and never reaches the caller.
            if (TrackingReporter.isTrackable(trackedInfo))
            {
                HashMap params = TrackingReporter.buildParams(trackedInfo);
                params.put("pause_reason", "user_pause");
                params.put("progress_when_paused", progress);
                EventReporter reporter = EventReporter.getInstance();
                String trackBackData = trackedInfo.trackBackData.requestId;
                String trackId = trackedInfo.trackId;
                String packageName = TrackingReporter.getPackageName(trackedInfo);
                if (reporter.enabled)
                {
                    try
                    {
                        reporter.report("ee00dc91", (new EventBuilder()).trackBackData(trackBackData).setTrackId(trackId).setAdType(adType).put(packageName, "package_name").putAll(params).build());
                    }
                    catch (Exception exception)
                    {
                        TapADLogger.e("ObservabilityManager: Error tracking download_paused", exception);
                    }
                }
            }
        }
    }

    /**
     * Acts only on PAUSED or FAILED records; other states and unknown keys are ignored. The resume
     * report is sent first, tagged retry_after_error for FAILED and user_resume for PAUSED. Then
     * the existing engine task is restarted under its own id when possible. Otherwise the ad is
     * downloaded again through startDownloadTask.
     */
    private void resumeDownload(AdInfo adInfo)
    {
        String key = DownloadKeys.keyOf(adInfo);
        DownloadRecord record = (DownloadRecord)tasks.get(key);
        if (record != null)
        {
            DownloadState state = record.state;
            if (state == DownloadState.PAUSED || state == DownloadState.FAILED)
            {
                String reason;
                if (state == DownloadState.FAILED)
                {
                    reason = "retry_after_error";
                } else
                {
                    reason = "user_resume";
                }
                DownloadTracker tracker = infoProvider;
                AdInfo trackedInfo = tracker.provider.getAdInfo(key);
                if (trackedInfo != null)
                {
                    AdType adType = tracker.provider.getAdType(key);
                    if (TrackingReporter.isTrackable(trackedInfo))
                    {
                        HashMap params = TrackingReporter.buildParams(trackedInfo);
                        params.put("resume_reason", reason);
                        EventReporter reporter = EventReporter.getInstance();
                        String trackBackData = trackedInfo.trackBackData.requestId;
                        String trackId = trackedInfo.trackId;
                        String packageName = TrackingReporter.getPackageName(trackedInfo);
                        if (reporter.enabled)
                        {
                            try
                            {
                                reporter.report("e9250d84", (new EventBuilder()).trackBackData(trackBackData).setTrackId(trackId).setAdType(adType).put(packageName, "package_name").putAll(params).build());
                            }
                            catch (Exception exception)
                            {
                                TapADLogger.e("ObservabilityManager: Error tracking download_resumed", exception);
                            }
                        }
                    }
                }
                ApkDownloader downloader = record.downloader;
                if (downloader != null)
                {
                    String taskId = downloader.taskId;
                    if (taskId != null)
                    {
                        // The pause flag is cleared and the bus event is posted before the URL is
                        // checked. So both also happen when there is no URL and the code falls
                        // back to a fresh start.
                        downloader.paused = false;
                        DownloadEvent.Builder eventBuilder = new DownloadEvent.Builder(4, taskId);
                        DownloadEvent event = new DownloadEvent(eventBuilder);
                        DownloadEventBus.getInstance().post(event);
                        ApkUrlInfo urlInfo = downloader.getApkUrlInfo();
                        if (urlInfo != null && !TextUtils.isEmpty(urlInfo.url))
                        {
                            String downloadKey = DownloadKeys.keyOf(downloader.adInfo);
                            // The engine config puts the tasks key in baseUrl and the download
                            // directory in cdnUrl, with cache and retry on. The URL's user agent
                            // is appended to any User-Agent values already present.
                            CacheConfig.Builder builder = (new CacheConfig.Builder()).addUrl(urlInfo.url);
                            builder.baseUrl = downloadKey;
                            builder.cdnUrl = ApkDownloader.downloadDir;
                            builder.cacheEnabled = true;
                            builder.retryEnabled = true;
                            String userAgent = UserAgentProvider.Holder.INSTANCE.getUserAgent(urlInfo.url);
                            if (builder.headers == null)
                            {
                                builder.headers = new HashMap();
                            }
                            List list = (List)builder.headers.get("User-Agent");
                            if (list == null)
                            {
                                list = new ArrayList();
                                builder.headers.put("User-Agent", list);
                            }
                            list.add(userAgent);
                            // This exception is not caught in resumeDownload, so it reaches the
                            // runnable that called resume, and the record keeps its PAUSED or
                            // FAILED state.
                            if (builder.urls.isEmpty())
                            {
                                throw new IllegalArgumentException("At least one URL is required");
                            }
                            CacheConfig config = new CacheConfig(builder);
                            // fallbackLength takes the declared size from appInfo, so appInfo must
                            // be non-null on this path.
                            config.fallbackLength = downloader.adInfo.appInfo.fileSize;
                            File file = new File(ApkDownloader.downloadDir);
                            if (!file.exists())
                            {
                                file.mkdirs();
                            }
                            DownloadEngine engine = DownloadEngine.getInstance(downloader.context);
                            String engineTaskId = downloader.taskId;
                            // The engine's old entry for this id is removed before start reuses
                            // the same id with the new config.
                            engine.fileTasks.remove(engineTaskId);
                            engine.start(engineTaskId, config, file);
                            // The resumed record goes straight to DOWNLOADING without passing
                            // through STARTING.
                            updateState(record, DownloadState.DOWNLOADING);
                            return;
                        } else
                        {
                            TapADLogger.e("APKDownload resume no validUrl");
                        }
                    }
                }
                // A record without a downloader, an engine task or a download URL is restarted
                // from scratch. startDownloadTask replaces the record in tasks.
                startDownloadTask(record.adType, adInfo, key);
                return;
            }
        }
        Objects.toString(record != null ? record.state : "null");
    }

    /**
     * The new state is always stored, but notifyStateChanged runs only on a real change; setting
     * FAILED twice, for example, sends one callback.
     */
    public final void updateState(DownloadRecord record, DownloadState newState)
    {
        DownloadState oldState = record.state;
        record.state = newState;
        if (oldState != newState)
        {
            notifyStateChanged(record.key, oldState, newState);
        }
    }

    /**
     * Handles one bus event for key. Events for keys no longer in tasks, such as after
     * cancelDownload, are dropped. The case labels are the values that EventTypes.ordinal returns
     * for the event type.
     */
    private void onDownloadEvent(String key, DownloadEvent event)
    {
        DownloadRecord record = (DownloadRecord)tasks.get(key);
        if (record == null)
        {
            return;
        }
        switch (EventTypes.ordinal(event.type))
        {
        case 0:
        {
            // A startTime below zero marks a record whose timer has not started, so only the first
            // event of kind 0, 1 or 3 sets it.
            if (record.startTime < 0L)
            {
                record.startTime = SystemClock.elapsedRealtime();
            }
            DownloadTracker tracker = infoProvider;
            AdInfo trackedInfo = tracker.provider.getAdInfo(key);
            if (trackedInfo == null)
            {
                break;
            }
            AdType adType = tracker.provider.getAdType(key);
            if (!TrackingReporter.isTrackable(trackedInfo))
            {
                break;
            }
            HashMap params = TrackingReporter.buildParams(trackedInfo);
            // This report adds the app size to the common params.
            params.put("app_size", TrackingReporter.getAppSize(trackedInfo));
            EventReporter reporter = EventReporter.getInstance();
            String trackBackData = trackedInfo.trackBackData.requestId;
            String trackId = trackedInfo.trackId;
            String packageName = TrackingReporter.getPackageName(trackedInfo);
            if (!reporter.enabled)
            {
                break;
            }
            try
            {
                reporter.report("4e8f1de8", (new EventBuilder()).trackBackData(trackBackData).setTrackId(trackId).setAdType(adType).put(packageName, "package_name").putAll(params).build());
            }
            catch (Exception exception)
            {
                TapADLogger.e("ObservabilityManager: Error tracking download_started", exception);
            }
            break;
        }
        case 1:
        {
            if (record.startTime < 0L)
            {
                record.startTime = SystemClock.elapsedRealtime();
            }
            // Progress is stored on the record before the listener runs, so a later pauseDownload
            // reports this value.
            notifyProgress(key, record.progress = event.progress, event.downloadedBytes, event.totalBytes);
            DownloadTracker tracker = infoProvider;
            int progress = record.progress;
            long downloadedBytes = event.downloadedBytes;
            long totalBytes = event.totalBytes;
            double speed = event.speed;
            AdInfo trackedInfo = tracker.provider.getAdInfo(key);
            if (trackedInfo == null)
            {
                break;
            }
            AdType adType = tracker.provider.getAdType(key);
            // only every tenth percent is reported
            if (!TrackingReporter.isTrackable(trackedInfo) || progress % 10 != 0)
            {
                break;
            }
            // For example, progress 30 passes the check (30 % 10 == 0) and 35 is skipped; 0 and
            // 100 also pass.
            HashMap params = TrackingReporter.buildParams(trackedInfo);
            EventReporter reporter = EventReporter.getInstance();
            String trackBackData = trackedInfo.trackBackData.requestId;
            String trackId = trackedInfo.trackId;
            String packageName = TrackingReporter.getPackageName(trackedInfo);
            if (!reporter.enabled)
            {
                break;
            }
            try
            {
                reporter.report("20057761", (new EventBuilder()).trackBackData(trackBackData).setTrackId(trackId).setAdType(adType).put(packageName, "package_name").put(Integer.valueOf(progress), "progress_percent").put(Long.valueOf(downloadedBytes), "downloaded_bytes").put(Long.valueOf(totalBytes), "total_bytes").put(Double.valueOf(speed), "download_speed").putAll(params).build());
            }
            catch (Exception exception)
            {
                TapADLogger.e("ObservabilityManager: Error tracking download_progress", exception);
            }
            break;
        }
        // These two only stop the timer and leave the state alone.
        case 2:
        case 4:
            record.stopTimer();
            break;
        case 3:
            if (record.startTime < 0L)
            {
                record.startTime = SystemClock.elapsedRealtime();
            }
            break;
        // The downloader is told of success before the state turns COMPLETED. The duration is read
        // after stopTimer and then zeroed on the record. fileSize falls back to 0 when appInfo is
        // absent.
        case 5:
        {
            if (record.downloader != null) record.downloader.onFinished(true, null, record.adType);
            updateState(record, DownloadState.COMPLETED);
            AppInfo appInfo = record.adInfo.appInfo;
            long fileSize = appInfo != null ? appInfo.fileSize : 0L;
            DownloadTracker tracker = infoProvider;
            record.stopTimer();
            long duration = record.duration;
            record.duration = 0L;
            AdInfo trackedInfo = tracker.provider.getAdInfo(key);
            if (trackedInfo == null)
            {
                break;
            }
            AdType adType = tracker.provider.getAdType(key);
            if (!TrackingReporter.isTrackable(trackedInfo))
            {
                break;
            }
            HashMap params = TrackingReporter.buildParams(trackedInfo);
            EventReporter reporter = EventReporter.getInstance();
            String trackBackData = trackedInfo.trackBackData.requestId;
            String trackId = trackedInfo.trackId;
            String packageName = TrackingReporter.getPackageName(trackedInfo);
            if (!reporter.enabled)
            {
                break;
            }
            try
            {
                reporter.report("57c0fe07", (new EventBuilder()).trackBackData(trackBackData).setTrackId(trackId).setAdType(adType).put(packageName, "package_name").put(Long.valueOf(duration), "download_duration").put(Long.valueOf(fileSize), "file_size").putAll(params).build());
            }
            catch (Exception exception)
            {
                TapADLogger.e("ObservabilityManager: Error tracking download_completed", exception);
            }
            break;
        }
        // The log line and the downloader get the raw message, which may be null. Only the report
        // swaps a null message for Unknown error. The FAILED state lets resumeDownload retry this
        // record.
        case 7:
        {
            TapADLogger.e("SimpleDownloadManager: Download failed for " + key + ": " + event.errorMessage);
            record.stopTimer();
            updateState(record, DownloadState.FAILED);
            if (record.downloader != null) record.downloader.onFinished(false, event.errorMessage, record.adType);
            DownloadTracker tracker = infoProvider;
            int errorCode = event.errorCode;
            String errorMessage = event.errorMessage;
            AdInfo trackedInfo = tracker.provider.getAdInfo(key);
            if (trackedInfo == null)
            {
                break;
            }
            AdType adType = tracker.provider.getAdType(key);
            if (errorMessage == null)
            {
                errorMessage = "Unknown error";
            }
            if (!TrackingReporter.isTrackable(trackedInfo))
            {
                break;
            }
            HashMap params = TrackingReporter.buildParams(trackedInfo);
            EventReporter reporter = EventReporter.getInstance();
            String trackBackData = trackedInfo.trackBackData.requestId;
            String trackId = trackedInfo.trackId;
            String packageName = TrackingReporter.getPackageName(trackedInfo);
            if (!reporter.enabled)
            {
                break;
            }
            try
            {
                reporter.report("ebb3b947", (new EventBuilder()).trackBackData(trackBackData).setTrackId(trackId).setAdType(adType).put(packageName, "package_name").put(Integer.valueOf(errorCode), "error_code").put(errorMessage, "error_message").putAll(params).build());
            }
            catch (Exception exception)
            {
                TapADLogger.e("ObservabilityManager: Error tracking download_failed", exception);
            }
            break;
        }
        // Marks the record CANCELED but, unlike cancelDownload, keeps the record and its bus
        // entries.
        case 8:
            record.stopTimer();
            updateState(record, DownloadState.CANCELED);
            break;
        default:
            break;
        }
    }

    /**
     * The volatile listener is read once, so the runnable keeps the listener seen at this moment
     * even if it is replaced or cleared before the main thread runs it. With no listener, nothing
     * is scheduled. oldState is carried along but not passed to the listener.
     */
    public final void notifyStateChanged(String key, DownloadState oldState, DownloadState newState)
    {
        DownloadListener downloadListener = listener;
        if (downloadListener != null)
        {
            TaskExecutor.runOnMainThread(() -> notifyStateListener(downloadListener, key, oldState, newState));
        }
    }

    /**
     * The byte counts travel with the call, but only the key and the percent reach the listener.
     */
    public final void notifyProgress(String key, int progress, long downloadedBytes, long totalBytes)
    {
        DownloadListener downloadListener = listener;
        if (downloadListener != null)
        {
            TaskExecutor.runOnMainThread(() -> notifyProgressListener(downloadListener, key, progress, downloadedBytes, totalBytes));
        }
    }

    /**
     * The post methods queue the action on DownloadHandler's handler. Calls from any thread
     * therefore run on that handler's thread, in posting order.
     */
    public final void postStart(AdInfo adInfo, AdType adType)
    {
        DownloadHandler.getInstance().handler.post(() -> start(this, adInfo, adType));
    }

    public final void postCancel(AdInfo adInfo)
    {
        DownloadHandler.getInstance().handler.post(new DownloadActionRunnable(this, adInfo, 2));
    }

    public final void postPause(AdInfo adInfo)
    {
        DownloadHandler.getInstance().handler.post(new DownloadActionRunnable(this, adInfo, 0));
    }

    public final void postResume(AdInfo adInfo)
    {
        DownloadHandler.getInstance().handler.post(new DownloadActionRunnable(this, adInfo, 1));
    }

    /**
     * Rejects an ad that has no appInfo or no package name. A key that is COMPLETED, DOWNLOADING
     * or STARTING is left alone; IDLE, PAUSED, FAILED and CANCELED go on. If DialogEligibility
     * reports the APK as ready, a new record is marked COMPLETED without any download. Otherwise a
     * fresh download starts and replaces any PAUSED or FAILED record.
     */
    private void startIfIdle(AdInfo adInfo, AdType adType)
    {
        AppInfo appInfo = adInfo.appInfo;
        if (appInfo == null || appInfo.packageName == null)
        {
            TapADLogger.e("SimpleDownloadManager: Invalid AdInfo for download");
            return;
        }
        String key = DownloadKeys.keyOf(adInfo);
        DownloadRecord record = (DownloadRecord)tasks.get(key);
        DownloadState state;
        if (record != null)
        {
            state = record.state;
        } else
        {
            state = DownloadState.IDLE;
        }
        if (state != DownloadState.COMPLETED && state != DownloadState.DOWNLOADING && state != DownloadState.STARTING)
        {
            Context context = contextRef.get();
            if (context != null && DialogEligibility.isApkReady(context, adInfo))
            {
                DownloadRecord completed = new DownloadRecord(adType, adInfo, key);
                tasks.put(key, completed);
                updateState(completed, DownloadState.COMPLETED);
            } else
            {
                startDownloadTask(adType, adInfo, key);
            }
        }
    }

    /**
     * Always builds a new record and puts it in tasks, replacing any existing one for the key,
     * then reports STARTING; a missing context stops this before any record is made. An exception
     * from creating the downloader, subscribing, registering or starting marks the record FAILED,
     * and resumeDownload can then retry it.
     */
    public final void startDownloadTask(AdType adType, AdInfo adInfo, String key)
    {
        Context context = contextRef.get();
        if (context == null)
        {
            TapADLogger.e("SimpleDownloadManager: Context is null, cannot start download");
            return;
        }
        DownloadRecord record = new DownloadRecord(adType, adInfo, key);
        tasks.put(key, record);
        updateState(record, DownloadState.STARTING);
        try
        {
            ApkDownloader downloader = record.downloader = new ApkDownloader(context, adInfo);
            // Subscribing before downloader.start lets onDownloadEvent receive events posted from
            // the start onward.
            DownloadEventBus.getInstance().subscribe(key, event -> onDownloadEvent(key, event));
            infoProvider.register(key);
            downloader.start();
            updateState(record, DownloadState.DOWNLOADING);
        }
        catch (Exception exception)
        {
            LogUtil.logError(exception, new StringBuilder("SimpleDownloadManager: Failed to start download for ").append(key).append(": "));
            updateState(record, DownloadState.FAILED);
        }
    }

    /**
     * Runs on the main thread. A listener that throws is logged, so the exception does not escape
     * the main-thread runnable.
     */
    public static void notifyStateListener(DownloadListener listener, String key, DownloadState oldState, DownloadState newState)
    {
        try
        {
            listener.onStateChanged(key, newState);
        }
        catch (Exception exception)
        {
            LogUtil.logError(exception, new StringBuilder("SimpleDownloadManager: Error in state change listener: "));
        }
    }

    public static void notifyProgressListener(DownloadListener listener, String key, int progress, long downloadedBytes, long totalBytes)
    {
        try
        {
            listener.onProgress(key, progress);
        }
        catch (Exception exception)
        {
            LogUtil.logError(exception, new StringBuilder("SimpleDownloadManager: Error in progress listener: "));
        }
    }

    /**
     * A raw map from key to DownloadRecord; cancelDownload is the only place that removes entries.
     */
    public final HashMap tasks;
    public final DownloadTracker infoProvider;
    public final WeakReference<Context> contextRef;
    /**
     * Public and volatile; each notify method reads it once.
     */
    public volatile DownloadListener listener;

}
