package markers;

/**
 * Marks a constructor that takes a mask of omitted arguments; it is always passed as null.
 */
public final class DefaultArgMarker {
}
