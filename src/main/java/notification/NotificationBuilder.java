/*
 * Gathers a notification's parts in public fields and turns them into a platform Notification on
 * one fixed channel. Callers write icon, when, defaults and deleteIntent straight into the
 * notification field, and flags through setFlag. build reads them all once, then ORs the saved
 * flags onto the result.
 */
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Collects a notification's parts in fields (as the download notification sets them) and builds
 * it on the SDK's notification channel "TapAdNotificationChannelID". notification holds the fields
 * set directly (icon, when, defaults, flags, deleteIntent), which build copies over.
 */
public final class NotificationBuilder {
    /**
     * 5 * 1024 = 5120 characters.
     */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public RemoteViews contentView;
    public CustomViewStyle style;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;
    public boolean showWhen;
    public int priority;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    /** Long text is cut to 5120 characters, as the system would. */
    public static CharSequence limitCharSequenceLength(CharSequence text) {
        // Null and short text come back unchanged; a 6000-character title keeps only its first
        // 5120 characters.
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public final void setFlag(int mask, boolean value) {
        if (value) {
            // true ORs the mask's bits in, and false clears only those bits: flags 0b0110 with
            // mask 0b0010 cleared gives 0b0100.
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public final Notification build() {
        // Notification.Builder with a channel id needs API 26, and on those versions the channel
        // must already exist for the notification to show.
        Notification.Builder builder = new Notification.Builder(context, "TapAdNotificationChannelID")
                .setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setShowWhen(showWhen)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setDefaults(notification.defaults)
                .setPriority(priority)
                .setProgress(progressMax, progress, progressIndeterminate);
        if (contentView != null) {
            builder.setCustomContentView(contentView);
            // The decorated style is applied only together with a custom view; a style with no
            // view is ignored.
            if (style != null) {
                builder.setStyle(new Notification.DecoratedCustomViewStyle());
            }
        }
        Notification built = builder.build();
        // The flags set through setFlag (ongoing, auto cancel, only alert once, lights) carry over.
        built.flags |= notification.flags;
        return built;
    }
}
