/*
 * Keeps the ad server endpoints in one instance, created the first time Holder is used.
 */
package com.tapsdk.tapad;

/**
 * Where the SDK finds its ad server. The base URL comes from the system property
 * "tapad.server.url" (for example http://127.0.0.1:8080, the ad-server stand-in); the code names
 * no address of its own.
 */
public final class ServerConfig {
    /**
     * The system property is read once, when that instance is built. volatile lets a replacement
     * set on one thread be seen by others.
     */
    public volatile Endpoints endpoints = new Endpoints(System.getProperty("tapad.server.url"));

    public static final class Holder {
        public static final ServerConfig INSTANCE = new ServerConfig();
    }
}
