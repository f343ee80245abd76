package com.tapsdk.tapad;

/**
 * The types of a DownloadEvent. ordinal gives the position DownloadManager switches on.
 */
public final class EventTypes {
    public static final int STARTED = 1;
    public static final int PROGRESS = 2;
    public static final int PAUSED = 3;
    public static final int RESUMED = 4;
    public static final int STOPPED = 5;
    public static final int COMPLETED = 6;
    public static final int NEXT_URL = 7;
    public static final int FAILED = 8;
    public static final int CANCELED = 9;

    public static int ordinal(int type) {
        return type - 1;
    }
}
