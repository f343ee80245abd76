/*
 * Holds two shared NewInstanceSchema objects, one for lite messages and one for full-runtime
 * messages, created once when the class loads.
 */
package com.tapsdk.tapad;

/**
 * Stand-in for the protobuf runtime's new-instance schemas of lite and full-runtime messages.
 */
public final class NewInstanceSchemas {
    public static final NewInstanceSchema LITE_SCHEMA = new NewInstanceSchema();
    public static final NewInstanceSchema FULL_SCHEMA = new NewInstanceSchema();
}
