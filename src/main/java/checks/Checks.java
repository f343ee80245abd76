/*
 * Throws a NullPointerException when a required value is null; the parameter form puts the
 * parameter's name in the message, and the plain form gives no message.
 */
package checks;

/**
 * Null checks for arguments and values that must be present.
 */
public final class Checks {

    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
