/*
 * Wraps the report answer's data object, which may be null.
 */
package com.tapsdk.tapad;

import org.json.JSONObject;

/**
 * The data of the server's answer to a user-action report.
 */
public final class ReportBody {
    public final JSONObject data;

    public ReportBody(JSONObject data) {
        this.data = data;
    }
}
