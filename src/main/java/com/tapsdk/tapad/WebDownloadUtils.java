package com.tapsdk.tapad;

import android.content.Context;

import java.io.File;

/**
 * 缓存下载工具类。
 * 负责创建和管理下载任务，通过 {@link DownloadEngine} 调度。
 */
public final class WebDownloadUtils {

    /**
     * 将下载任务交给 {@link DownloadEngine}。
     */
    public static void startDownload(Context context, String taskId, CacheConfig config, File file) {
        // This enqueues on the calling thread, whereas startWebDownload and stopDownload post
        // their work to the main executor's handler.
        DownloadEngine.getInstance(context).start(taskId, config, file);
    }

    /**
     * 检查 URL 是否已缓存完成。
     *
     * @param context 应用上下文
     * @param url     资源 URL
     * @return true 表示已缓存
     */
    public static boolean isDownloaded(Context context, String url) {
        // Null arguments report "not downloaded" instead of failing.
        if (url == null || context == null) return false;
        DownloadEngine engine = DownloadEngine.getInstance(context);
        // 状态 4 表示已完成
        FileDownloadTask task = engine.fileTasks.get(url);
        return task != null && task.state == 4;
    }

    /**
     * 发起异步缓存下载。
     *
     * @param context         应用上下文
     * @param webRequest      包含 URL 信息的请求
     * @param downloadOptions 下载配置（包含 sourcePath 路径信息）
     * @param downloadListener 下载事件监听器
     * @return 生成的 taskId
     */
    public static String startWebDownload(Context context,
            DownloadInfo webRequest,
            WebDownloadManager downloadOptions,
            DownloadCallback downloadListener) {

        // 生成 taskId
        final String taskId = "web_download_" + webRequest.url.hashCode();

        // 以 CacheConfig 为中心构建
        CacheConfig.Builder cfgBuilder = new CacheConfig.Builder()
                .addUrl(webRequest.url);

        // sourcePath is used twice: as the config's CDN url and as the local target file path
        // below.
        cfgBuilder.baseUrl = webRequest.fileName;
        cfgBuilder.cdnUrl = downloadOptions.sourcePath;
        cfgBuilder.cacheEnabled = true;
        cfgBuilder.retryEnabled = true;

        // The check runs before the config is built, so an empty URL list fails here, on the
        // caller's thread, rather than inside the posted task.
        if (cfgBuilder.urls.isEmpty()) {
            throw new IllegalArgumentException("At least one URL is required");
        }
        CacheConfig cacheConfig = new CacheConfig(cfgBuilder);
        cacheConfig.fallbackLength = webRequest.fileSize;

        // 注册下载监听器
        if (downloadListener != null) {
            // The listener is registered before the task is posted, so early events can reach it.
            // The id comes from url.hashCode() alone: repeated calls for one URL reuse the same
            // key, and distinct URLs with equal hashes share one.
            DownloadEventBus.getInstance().subscribe(
                    taskId,
                    new WebDownloadListener(downloadListener, taskId));
        }

        // 投递下载任务
        final File targetFile = new File(downloadOptions.sourcePath);
        TaskExecutor.mainHandler.post(new StartTask(
                context,
                taskId,
                cacheConfig,
                targetFile,
                5
        ));

        // The id is returned at once; the download itself starts later, when the handler runs the
        // posted task.
        return taskId;
    }

    /**
     * 异步停止指定 URL 的下载任务。
     */
    public static void stopDownload(Context context, String url) {
        // Null arguments are ignored here, while cancelDownload has no such check.
        if (url == null || context == null) return;
        TaskExecutor.mainHandler.post(new StopTask(24, context, url));
    }

    /**
     * 取消下载任务。
     *
     * @param context 应用上下文
     * @param url     服务/资源 URL
     */
    public static void cancelDownload(Context context, String url) {
        DownloadEngine.getInstance(context).cancel(url);
    }
}
