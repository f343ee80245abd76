/*
 * A non-cancellable dialog pinned to the bottom of the screen. It starts a web download when it is
 * created, shows the file name, size and progress, and lets the user close it or toggle between
 * pause and resume. The page-view, click and close events all share sheetId and openTime, which
 * are set in onCreate, so elapsed times are measured from creation. The nested Listener receives
 * the download callbacks: progress moves the bar, completion opens the file and closes the sheet
 * 300 ms later, and an error closes it at once. The dismiss listener reports the stored close
 * reason, defaulting to "close".
 */
package com.tapsdk.tapad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;

public final class DownloadBottomSheet extends Dialog {

    public final DownloadInfo downloadInfo; // 当前下载目标信息
    /**
     * Holds a copy of the constructor's list, so later changes to the caller's list do not reach
     * it.
     */
    public final ArrayList items = new ArrayList<>(); // 下载完成后随文件一并传出的条目列表

    public ProgressBar progressBar; // 下载进度条
    /**
     * Null until onCreate starts the download. While it is null, tapping the state icon does
     * nothing.
     */
    public String downloadId = null; // 当前下载任务ID
    public ImageView closeIcon; // 关闭按钮图标
    public ImageView stateIcon; // 下载状态图标（暂停/继续）
    public TextView fileNameText; // 文件名显示文案
    public TextView fileSizeText; // 文件大小显示文案

    /**
     * Created while the dialog is being constructed, so it exists before onCreate hands it to the
     * download call.
     */
    public final Listener listener = new Listener(this); // 下载/文件打开结果统一监听器

    public long openTime; // 弹窗开启时间戳
    public String sheetId; // 弹窗唯一标识
    @Nullable
    public String pageId; // 当前页面标识
    @Nullable
    public String sourceId; // 广告/内容来源标识
    @Nullable
    public String closeReason; // 关闭原因

    /**
     * A null item list leaves items empty.
     */
    public DownloadBottomSheet(@NonNull Context context, DownloadInfo info,
                               ArrayList items) {
        super(context, R.style.TapAD_Dialog);
        this.downloadInfo = info;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * pageId and sourceId are used only as fields of the reported events.
     */
    public DownloadBottomSheet(@NonNull Context context, DownloadInfo info,
                               ArrayList items, @Nullable String pageId, @Nullable String sourceId) {
        this(context, info, items);
        this.pageId = pageId;
        this.sourceId = sourceId;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no download info, the dialog dismisses before any content is set. The dismiss
        // listener is not registered yet, so no close event is reported either.
        if(downloadInfo == null) {
            dismiss();
            return;
        }

        setContentView(R.layout.tapad_webview_bottom_downloading);

        // 设置底部弹出样式
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 设置 Dialog 底部对齐
            params.gravity = Gravity.BOTTOM;
            // 宽度占满屏幕
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 高度设为对话框自身高度（由布局的高度决定）
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        // Back presses and touches outside are ignored, so only the close icon or the download
        // callbacks can close the sheet.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        openTime = System.currentTimeMillis();
        // For example, an openTime of 1000 gives "bottom_downloading_1000".
        sheetId = "bottom_downloading_" + openTime;

        EventReporter.getInstance().reportPageView(
                pageId,
                sourceId,
                "download_bottom_sheet",
                sheetId,
                "download_initiated",
                false, null);

        // 进度条
        progressBar = findViewById(R.id.download_progress);

        closeIcon = findViewById(R.id.download_close_icon);
        fileNameText = findViewById(R.id.download_file_name_text);
        fileSizeText = findViewById(R.id.download_file_size_text);
        stateIcon = findViewById(R.id.download_state_icon);

        // 文件名
        if (fileNameText != null) {
            fileNameText.setText(downloadInfo.fileName);
        }
        // 文件大小
        if (fileSizeText != null) {
            // Shows the raw byte count with a "B" suffix; for example, 2048 shows as "2048B".
            String fileSize = downloadInfo.fileSize + "B";
            fileSizeText.setText(fileSize);
        }

        // 关闭按钮
        if(closeIcon != null) {
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.getInstance().reportClick(
                            pageId,
                            sourceId,
                            "download_bottom_sheet",
                            sheetId,
                            "close",
                            "close_icon",
                            null,
                            System.currentTimeMillis() - openTime, null);

                    // Set before dismiss so that the dismiss listener reports "close" as the
                    // reason.
                    closeReason = "close";
                    dismiss();
                }
            });
        }

        // 暂停/开始按钮
        if (stateIcon != null) {
            stateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStateIconClick(v);
                }
            });
        }

        Context applicationContext = getContext().getApplicationContext();
        // Lazily creates the shared manager with double-checked locking, built from the
        // application context rather than the dialog's context.
        if (WebDownloadManager.instance == null) {
            synchronized (WebDownloadManager.class) {
                if (WebDownloadManager.instance == null) {
                    WebDownloadManager.instance = new WebDownloadManager(applicationContext);
                }
            }
        }
        // The returned id is kept so the state icon can stop or restart this download.
        downloadId = WebDownloadUtils.startWebDownload(getContext(), this.downloadInfo, WebDownloadManager.instance, listener);

        // Registered last, so only a sheet that got this far reports a close event.
        setOnDismissListener(DownloadBottomSheet.this::onSheetDismissed);
    }

    /**
     * Branches on WebDownloadUtils.isDownloaded. When it returns true, the download is stopped,
     * the pause icon is shown and "pause" is reported. Otherwise a new download starts with the
     * same info and listener, downloadId is replaced, the downloading icon is shown and "resume"
     * is reported.
     */
    private void onStateIconClick(View stateIcon) {
        if (downloadId != null) {
            if (WebDownloadUtils.isDownloaded(getContext(), downloadId)) {
                // 暂停
                WebDownloadUtils.stopDownload(getContext(), downloadId);
                this.stateIcon.setImageResource(R.drawable.tapad_webview_downloading_pause_icon);

                EventReporter.getInstance().reportClick(
                        pageId,
                        sourceId,
                        "download_bottom_sheet",
                        sheetId,
                        "pause",
                        "pause_icon",
                        null,
                        System.currentTimeMillis() - openTime, null);

            } else {
                // 继续
                Context applicationContext = getContext().getApplicationContext();
                if (WebDownloadManager.instance == null) {
                    synchronized (WebDownloadManager.class) {
                        if (WebDownloadManager.instance == null) {
                            WebDownloadManager.instance = new WebDownloadManager(applicationContext);
                        }
                    }
                }
                downloadId = WebDownloadUtils.startWebDownload(getContext(), downloadInfo, WebDownloadManager.instance, listener);

                this.stateIcon.setImageResource(R.drawable.tapad_webview_downloading_icon);
                // 立刻上报
                EventReporter.getInstance().reportClick(
                        pageId,
                        sourceId,
                        "download_bottom_sheet",
                        sheetId,
                        "resume",
                        "resume_icon",
                        null,
                        System.currentTimeMillis() - openTime, null);
            }
        }
    }

    /**
     * Falls back to "close" when no reason was set, which covers a dismiss from any path that
     * leaves closeReason null.
     */
    private void onSheetDismissed(DialogInterface dialog) {
        // 记录关闭事件
        EventReporter.getInstance().track(
                pageId,
                sourceId,
                "download_bottom_sheet",
                sheetId,
                closeReason != null ? closeReason : "close",
                System.currentTimeMillis() - openTime, null);
    }

    /**
     * Holds the sheet it reports to; each callback reads or changes that sheet's fields and views.
     */
    public static final class Listener implements DownloadCallback {

        public final DownloadBottomSheet sheet;

        private void closeSheet() {
            sheet.dismiss();
        }

        @Override
        public void onProgress(int progress) {
            if (sheet.progressBar != null) {
                sheet.progressBar.setProgress(progress);
            }
        }

        @Override
        public void onComplete(@NonNull File file) {
            // Set before the delayed dismiss so that the close event reports "programmatic".
            sheet.closeReason = "programmatic";

            // new Handler() binds to the looper of the calling thread, so this callback must run
            // on a thread that has a Looper. FileOpener.open runs right away, before the delayed
            // dismiss.
            new Handler().postDelayed(this::closeSheet, 300);

            FileOpener.open(sheet.downloadInfo != null ? sheet.downloadInfo.url : "", file, sheet.items, sheet.downloadInfo, sheet.getContext());
        }

        /**
         * Starting and cancelling leave the sheet unchanged.
         */
        @Override
        public void onStart() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError() {
            // Unlike completion, an error dismisses at once and opens nothing.
            sheet.closeReason = "programmatic";
            sheet.dismiss();
        }

        public Listener(DownloadBottomSheet sheet) {
            this.sheet = sheet;
        }
    }
}
