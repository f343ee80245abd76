/*
 * Applies the SDK's download connection settings to a connection before it connects.
 */
package com.tapsdk.tapad;

import java.net.HttpURLConnection;

public final class ConnectionConfigurer {
    /** The connect timeout of the SDK's downloads. */
    public static void configure(HttpURLConnection connection) {
        // 15000 ms; the read timeout is left as it was.
        connection.setConnectTimeout(15000);
    }
}
