/*
 * An EventBuilder for visibility tracking that registers five field names before the parent builds
 * its field map. It also adds request id and track id setters that return this subclass type, for
 * chaining.
 */
package com.tapsdk.tapad;

import java.util.HashMap;

public final class VisibilityTrackObject extends EventBuilder {
    @Override
    public final HashMap getTrackFields() {
        // The field names are added on every call, before the parent's map is returned.
        addFields("request_id", "track_id", "visibility_percent", "visibility_duration", "timestamp");
        return super.getTrackFields();
    }

    @Override
    public final EventBuilder setRequestId(String requestId) {
        super.setRequestId(requestId);
        return this;
    }

    @Override
    public final EventBuilder setTrackId(String trackId) {
        super.setTrackId(trackId);
        return this;
    }

    public final VisibilityTrackObject withRequestId(String requestId) {
        super.setRequestId(requestId);
        return this;
    }

    public final VisibilityTrackObject withTrackId(String trackId) {
        super.setTrackId(trackId);
        return this;
    }
}
