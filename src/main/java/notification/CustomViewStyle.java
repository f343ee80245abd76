/*
 * Holds its builder. NotificationBuilder.build only checks that a style is set, then applies the
 * platform's decorated custom view style.
 */
package notification;

/**
 * The style of a notification whose content is a custom view, drawn inside the system's
 * decoration.
 */
public final class CustomViewStyle {
    public NotificationBuilder builder;

    public final void setBuilder(NotificationBuilder builder) {
        this.builder = builder;
    }
}
