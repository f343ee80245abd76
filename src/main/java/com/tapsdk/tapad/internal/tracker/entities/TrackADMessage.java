/*
 * Plain mutable holder for one tracking request. Its fields are public and set directly, and
 * retryCount starts at zero on a new instance.
 */
package com.tapsdk.tapad.internal.tracker.entities;

import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.util.List;
import java.util.Map;

/**
 * One tracking request for TrackMessageHandler: its URL with path placeholders and query params,
 * its headers, and how often it has failed so far.
 */
public final class TrackADMessage {
    public String url;
    public Map<String, String> pathParams;
    public Map<String, Object> queryParams;
    public List<DynamicHeader> headers;
    public int retryCount;
}
