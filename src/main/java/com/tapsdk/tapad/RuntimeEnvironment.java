/*
 * Probes which classes can be loaded when this class loads. memoryClass holds libcore.io.Memory or
 * null, and isRobolectric is true only if the Robolectric class loads. Catching Throwable turns
 * any load failure into null.
 */
package com.tapsdk.tapad;

public final class RuntimeEnvironment {

    // check if running in robolectric
    public static final boolean isRobolectric;

    // Android memory class
    public static final Class<?> memoryClass;

    static {
        Class<?> tempClass;
        try {
            tempClass = Class.forName("libcore.io.Memory"); // Android
        } catch (Throwable ignore) {
            tempClass = null;
        }
        memoryClass = tempClass;

        try {
            tempClass = Class.forName("org.robolectric.Robolectric"); // Robolectric
        } catch (Throwable ignore) {
            tempClass = null;
        }
        isRobolectric = tempClass != null;
    }

}
