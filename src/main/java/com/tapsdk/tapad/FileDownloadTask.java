/*
 * Downloads one resource into a temporary file and moves it to its final name, trying each of
 * config.urls in turn until one succeeds. run() drives the loop and sets the final state, while
 * download() handles one URL through prepareFile() and openConnection(). pause() or the stopped
 * flag end the work from another thread through flags that the read loop polls. States go from 1
 * (initial) and 2 (running) to 3 (paused or cancelled), 4 (done), 5 (failed) or 6 (stopped), and
 * callbacks go to the listener cast to DownloadProgressListener.
 */
package com.tapsdk.tapad;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads a single resource, tries multiple URLs on failure, supports resume.
 */
public class FileDownloadTask implements Runnable {

    private static final String TAG = "SingleDownloadTask";

    public final CacheConfig config;

    public File targetFile;
    public File tempFile; // Temp file used for downloading (resume)

    /**
     * 已下载字节数。
     * <p>使用 {@link AtomicLong} 保证跨线程可见性和原子更新；
     * 该值会在 {@link #download(String)} 的读取循环中频繁读写。
     */
    public final AtomicLong downloadedBytes = new AtomicLong(0);

    /**
     * 资源总字节数，由 {@link #download(String)} 内部赋值。
     * <p>标记为 {@code volatile} 以保证跨线程可见性。
     */
    public volatile long totalBytes = -1;

    /**
     * Must implement DownloadProgressListener, because every callback site casts to it; null
     * disables callbacks.
     */
    public Listener listener;

    // 进度回调速度追踪
    public long progressStartTime = 0;
    /**
     * Time and byte count at the start of the current read loop; progressSpeed is measured from
     * these, so it is an average over the attempt, not a momentary rate.
     */
    public long progressStartBytes = 0;
    public volatile long progressSpeed = 0; // bytes/sec

    // 任务状态
    public volatile int state = 1;

    // 取消与停止标记
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * stopped makes run() delete the temp file and end in state 6; cancelled, set by pause(),
     * keeps the file for a resume and ends in state 3.
     */
    public final AtomicBoolean stopped = new AtomicBoolean(false);

    /** 当前正在尝试的 URL 索引，由 {@link #run()} 递增。 */
    public final AtomicInteger currentUrlIndex = new AtomicInteger(0);

    /** 最近一次下载错误的错误码，失败回调时使用。 */
    public volatile int lastErrorCode = 0;

    /** 最近一次下载错误的描述消息。 */
    public volatile String lastErrorMsg = null;

    /** 标记响应是否已上报，防止重试时重复上报。 */
    public volatile boolean responseHeadersReported = false;

    /**
     * constructor.
     *
     * @param config          All parameters required for downloading a single resource (including multiple URLs).
     */
    public FileDownloadTask(CacheConfig config) {
        this.config = config;
    }

    public long getDownloadedBytes() {
        return downloadedBytes.get();
    }

    /**
     * 准备目标文件和临时文件。
     * <p>若启用续传且临时文件存在，则恢复 {@link #downloadedBytes}；
     * 否则清空已下载字节数并删除旧临时文件。
     */
    public final void prepareFile() {
        File dir;
        // With no cdnUrl the directory comes from an earlier tempFile, so setTargetDirectory()
        // must run first or this throws IllegalStateException.
        if (config.cdnUrl != null && !config.cdnUrl.isEmpty()) {
            dir = new File(config.cdnUrl);
        } else {
            dir = tempFile != null ? tempFile.getParentFile() : null;
            if (dir == null) {
                throw new IllegalStateException("Target directory not set");
            }
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String fileName = !TextUtils.isEmpty(config.baseUrl)
                ? config.baseUrl
                : FileUtils.getFileName(config.getPrimaryUrl());

        targetFile = new File(dir, fileName);
        tempFile = new File(dir, fileName + ".tmp");

        // The resume offset is the temp file's length, e.g. 4096 bytes on disk make the next
        // request ask for bytes=4096-.
        if (config.cacheEnabled && tempFile.exists()) {
            // 启用续传且临时文件存在：恢复已下载字节数
            downloadedBytes.set(tempFile.length());
        } else {
            // 不续传或临时文件不存在：从头开始下载
            downloadedBytes.set(0);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    /**
     * 线程主流程：遍历所有候选 URL 尝试下载，支持续传与进度回报。
     */
    @Override
    public final void run() {
        // A task stopped before it starts returns without changing state or calling the listener.
        if (stopped.get()) {
            return;
        }
        state = 2;

        boolean success = false;
        int totalUrls = config.urls.size();

        // Each pass tries one URL; the loop ends on success, when the URLs run out, or once either
        // flag is set.
        while (!success && currentUrlIndex.get() < totalUrls && !stopped.get() && !cancelled.get()) {
            String urlToTry = null;
            int indexToTry = currentUrlIndex.get();
            if (indexToTry < config.urls.size()) {
                urlToTry = config.urls.get(indexToTry);
            }
            try {
                success = download(urlToTry);
            } catch (Exception e) {
                Log.e(TAG, "Download error: " + e.getMessage());
            }

            // A failure caused by stop or pause neither advances the index nor waits, and the 500
            // ms pause is skipped after the last URL.
            if (!success && !stopped.get() && !cancelled.get()) {
                // 当前URL失败，尝试下一个
                int nextIndex = currentUrlIndex.incrementAndGet();
                if (nextIndex < totalUrls) {
                    if (listener != null) {
                        ((DownloadProgressListener) listener).onNextUrl(nextIndex, totalUrls);
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // An interrupt abandons the remaining URLs; unless a flag is set the task
                        // then ends as failed.
                        break;
                    }
                }
            }

        }

        // Stop is checked before cancel, so with both set the temp file is deleted and the state
        // is 6.
        if (stopped.get()) {
            // 停止时的处理
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            state = 6;
        } else if (cancelled.get()) {
            state = 3;
        } else if (success) {
            state = 4;
            if (listener != null) {
                ((DownloadProgressListener) listener).onComplete(this, targetFile);
            }
        } else {
            state = 5;
            // Code 1099 and a generic message are used when no error was recorded, e.g. an empty
            // URL list, where the loop never runs.
            int errorCode = lastErrorCode != 0 ? lastErrorCode : 1099;
            String errorMsg = lastErrorMsg != null ? lastErrorMsg : "All URLs failed";
            if (listener != null) {
                ((DownloadProgressListener) listener).onFailed(errorCode, errorMsg);
            }
        }
    }

    /**
     * 从指定 URL 下载资源到临时文件，完成后移动到目标文件。
     * 支持 Range 续传，支持从指定偏移量继续下载，下载过程中实时回报进度和速度。
     *
     * @param urlString 下载目标 URL
     * @return {@code true} 下载并移动到目标文件成功；
     *         {@code false} 下载失败、被停止或取消。
     *         出错时会通过 {@link #lastErrorCode} 和 {@link #lastErrorMsg} 记录错误详情。
     */
    public final boolean download(String urlString) {
        HttpURLConnection connection = null;
        InputStream is = null;
        RandomAccessFile raf = null;

        try {
            // prepareFile() runs on every attempt, so the resume offset is re-read from the temp
            // file each time, including bytes kept from a failed earlier URL.
            prepareFile();
            long resumePosition = downloadedBytes.get();

            String safeUrl = urlString.substring(0, Math.min(urlString.length(), 80));
            connection = openConnection(urlString, resumePosition);
            int responseCode = connection.getResponseCode();

            // 上报已收到响应
            if (listener != null && !responseHeadersReported) {
                // The flag stays true across retries, so onResponse fires at most once per task.
                responseHeadersReported = true;
                ((DownloadProgressListener) listener).onResponse();
            }

            // A 200 means the whole body is coming from byte 0, so the offset is reset and writing
            // starts at the start of the temp file; getContentLength() gives -1 when the length is
            // unknown.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                downloadedBytes.set(0);
                totalBytes = connection.getContentLength();
            } else if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                String contentRange = connection.getHeaderField("Content-Range");
                if (contentRange != null) {
                    // Content-Range has the form bytes start-end/total, e.g. bytes 4096-9999/10000
                    // gives 10000; a non-numeric total makes parseLong throw, which ends as error
                    // 1099.
                    int slashIndex = contentRange.lastIndexOf('/');
                    if (slashIndex > 0) {
                        String totalStr = contentRange.substring(slashIndex + 1);
                        totalBytes = Long.parseLong(totalStr);
                    }
                } else {
                    // Without that header the total is offset plus partial body, e.g. 4096 + 5904
                    // = 10000.
                    totalBytes = resumePosition + connection.getContentLength();
                }
            } else {
                lastErrorCode = 1007;
                lastErrorMsg = "HTTP error: " + responseCode;
                return false;
            }

            // fallbackLength covers servers that give no length, so progress can still be
            // computed.
            if (totalBytes <= 0 && config.fallbackLength > 0) {
                totalBytes = config.fallbackLength;
            }

            is = connection.getInputStream();
            raf = new RandomAccessFile(tempFile, "rw");
            // Seeking to the current count appends a resumed download after the bytes already on
            // disk, or writes from 0 after a 200.
            raf.seek(downloadedBytes.get());

            final int BUFFER_SIZE = 8192;
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;

            // 初始化进度速度追踪
            progressStartTime = System.currentTimeMillis();
            progressStartBytes = downloadedBytes.get();
            long lastProgressTime = 0;

            while ((bytesRead = is.read(buffer)) != -1) {
                // Both flags are checked after each read and before the write, so the partial file
                // stays on disk; the finally block still closes the stream, file and connection.
                if (stopped.get()) {
                    return false;
                }
                if (cancelled.get()) {
                    return false;
                }

                raf.write(buffer, 0, bytesRead);
                long totalDownloaded = downloadedBytes.addAndGet(bytesRead);

                // 每 200ms 进行一次进度回调
                long now = System.currentTimeMillis();
                // lastProgressTime starts at 0, so the first chunk reports at once and later
                // reports come at least 200 ms apart. Example: 1,000,000 bytes in 4000 ms gives
                // 250,000 bytes/s.
                if (now - lastProgressTime >= 200) {
                    long elapsed = now - progressStartTime;
                    if (elapsed > 0) {
                        progressSpeed = (totalDownloaded - progressStartBytes) * 1000 / elapsed;
                    }
                    // Progress is a fraction from 0 to 1, and stays 0 while the total is unknown.
                    float progress = totalBytes > 0 ? (float) totalDownloaded / totalBytes : 0;
                    if (listener != null) {
                        ((DownloadProgressListener) listener).onProgress(progress, totalDownloaded, totalBytes, progressSpeed);
                    }
                    lastProgressTime = now;
                }
            }
            // The file is closed before the rename so its data is written and its handle released;
            // the second close in finally then has no effect.
            raf.close();

            config.getClass();

            // renameTo can fail, e.g. across file systems, so a copy is tried; if both fail the
            // temp file is kept and the attempt counts as failed.
            boolean renameSuccess = tempFile.renameTo(targetFile);
            if (!renameSuccess) {
                renameSuccess = FileUtils.copyFile(tempFile, targetFile);
                if (renameSuccess) {
                    tempFile.delete();
                }
            }
            return renameSuccess;

        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so its catch must come first to get its
            // own code 1008.
            lastErrorCode = 1008;
            lastErrorMsg = e.getMessage();
            return false;

        } catch (IOException e) {
            lastErrorCode = 1006;
            lastErrorMsg = e.getMessage();
            return false;

        } catch (Exception e) {
            lastErrorCode = 1099;
            lastErrorMsg = e.getMessage();
            return false;

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (raf != null) {
                    raf.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Ignored
            }
        }
    }

    /**
     * 打开 HTTP 连接，配置读取超时、请求头和 Range 头。
     * <p>手动处理 3xx 重定向（最多 10 次）。
     *
     * @param urlString 下载目标 URL
     * @param start     Range 起始字节偏移量，0 或负数表示从头下载
     * @return 已连接的 {@link HttpURLConnection}
     * @throws IOException URL 非法、网络错误、重定向次数过多或缺少 Location 头时抛出
     */
    public final HttpURLConnection openConnection(String urlString, long start) throws IOException {
        URL url = new URL(urlString);
        int redirectCount = 0;
        final int MAX_REDIRECTS = 10;

        while (true) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            ConnectionConfigurer.configure(connection);
            // Redirects are followed by hand so that each hop carries the same headers, timeout
            // and Range; Accept-Encoding identity keeps the body uncompressed so lengths and Range
            // offsets count stored bytes.
            connection.setInstanceFollowRedirects(false);
            connection.setReadTimeout(config.timeout);

            // 设置请求头
            connection.setRequestProperty("Accept-Encoding", "identity");

            // 设置自定义请求头（支持多值）
            if (config.headers != null) {
                // addRequestProperty keeps every value of a multi-valued header instead of
                // replacing earlier ones.
                for (Map.Entry<String, List<String>> entry : config.headers.entrySet()) {
                    for (String value : entry.getValue()) {
                        connection.addRequestProperty(entry.getKey(), value);
                    }
                }
            }

            // A Range is sent on every request, bytes=0- for a fresh download, so servers may
            // answer 206 even from the start.
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            } else {
                connection.setRequestProperty("Range", "bytes=0-");
            }

            connection.connect();

            int responseCode = connection.getResponseCode();

            // 处理重定向
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                    || responseCode == 307  // HTTP_TEMP_REDIRECT
                    || responseCode == 308) { // 308 permanent redirect

                try {
                    connection.getInputStream().close();
                } catch (Exception ignored) {
                }

                redirectCount++;
                // The 11th redirect throws, so at most 10 are followed.
                if (redirectCount > MAX_REDIRECTS) {
                    throw new ProtocolException("Too many redirects: " + redirectCount);
                }

                String newUrl = connection.getHeaderField("Location");
                if (newUrl == null || newUrl.isEmpty()) {
                    throw new IOException("Redirect without Location header");
                }

                String safeNewUrl = newUrl.substring(0, Math.min(newUrl.length(), 80));
                // The two-argument URL constructor resolves a relative Location against the
                // current URL.
                url = new URL(url, newUrl);

                continue;
            }

            // Any non-redirect code, error codes included, is returned; download() decides what
            // counts as success.
            return connection;
        }
    }

    /**
     * 预设目标目录。
     * <p>该方法会设置 {@link #targetFile} 和 {@link #tempFile} 路径，
     * 以及续传所需的初始已下载字节数。<strong>不会发起网络请求</strong>，
     * 仅设置文件路径和续传状态。
     *
     * @param targetDir 目标目录
     */
    public final void setTargetDirectory(File targetDir) {
        // Unlike prepareFile(), this neither creates the directory nor resets the byte count when
        // not resuming.
        String fileName = !TextUtils.isEmpty(config.baseUrl)
                ? config.baseUrl
                : FileUtils.getFileName(config.getPrimaryUrl());

        targetFile = new File(targetDir, fileName);
        tempFile = new File(targetDir, fileName + ".tmp");

        if (config.cacheEnabled && tempFile.exists()) {
            downloadedBytes.set(tempFile.length());
        }
    }

    /**
     * Stops a running task (state 2) as a pause (state 3), keeping its partial file for the
     * resume; false when it was not running.
     */
    public final boolean pause() {
        // The read loop sees cancelled at its next chunk and returns; run() then ends in state 3
        // without a listener callback and without deleting the temp file.
        if (state != 2) {
            return false;
        }
        cancelled.set(true);
        state = 3;
        return true;
    }

    /**
     * 获取当前任务状态。
     */
    public int getState() {
        return state;
    }

    /**
     * 获取总字节数
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * 下载回调标记接口
     */
    public interface Listener {
    }
}
