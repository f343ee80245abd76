/*
 * Returns the JVM's http.agent system property for every URL, or the fixed text TapAd when it is
 * unset; Holder creates the singleton lazily.
 */
package com.tapsdk.tapad;

/**
 * The User-Agent the SDK's downloads send: the system's HTTP agent.
 */
public final class UserAgentProvider {
    public static final class Holder {
        public static final UserAgentProvider INSTANCE = new UserAgentProvider();
    }

    public final String getUserAgent(String url) {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "TapAd";
    }
}
