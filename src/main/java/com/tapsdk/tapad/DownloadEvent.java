/*
 * Immutable snapshot of one task event. It is built by filling a Builder with the type-specific
 * fields and then copying them in the constructor.
 */
package com.tapsdk.tapad;

import java.io.File;

/**
 * One event of a download task on the DownloadEventBus; its type is one of EventTypes. A COMPLETED
 * event carries the downloaded file.
 */
public final class DownloadEvent {
    public final int type;
    public final String taskId;
    public final int progress;
    public final long downloadedBytes;
    public final long totalBytes;
    /**
     * A double here, while the listener reports speed as a long; the value is widened when the
     * Builder field is assigned.
     */
    public final double speed;
    public final int errorCode;
    public final String errorMessage;
    public final File file;

    /**
     * Every field is copied, so later changes to the builder do not reach this event. Fields the
     * builder never set keep their defaults: a FAILED event has progress 0 and file null.
     */
    public DownloadEvent(Builder builder) {
        this.type = builder.type;
        this.taskId = builder.taskId;
        this.progress = builder.progress;
        this.downloadedBytes = builder.downloadedBytes;
        this.totalBytes = builder.totalBytes;
        this.speed = builder.speed;
        this.errorCode = builder.errorCode;
        this.errorMessage = builder.errorMessage;
        this.file = builder.file;
    }

    /**
     * Type and task id are fixed when the builder is created; the other fields are set directly,
     * as suits the event type.
     */
    public static final class Builder {
        public final int type;
        public final String taskId;
        public int progress;
        public long downloadedBytes;
        public long totalBytes;
        public double speed;
        public int errorCode;
        public String errorMessage;
        public File file;

        public Builder(int type, String taskId) {
            this.type = type;
            this.taskId = taskId;
        }
    }
}
