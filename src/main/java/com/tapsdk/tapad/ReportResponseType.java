package com.tapsdk.tapad;

import org.json.JSONObject;

/**
 * Reads the server's answer to a user-action report: an ApiResponse whose data is a ReportBody.
 */
public final class ReportResponseType {
    /**
     * Missing fields fall back to defaults: code 0, an empty msg and a ReportBody holding null
     * data.
     */
    public final ApiResponse parse(JSONObject json) {
        return new ApiResponse(json.optInt("code"), json.optString("msg"), new ReportBody(json.optJSONObject("data")));
    }
}
