package com.tapsdk.tapad;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The SDK's HTTP client, handed out by name through ObjectRegistry: plain requests to full URLs
 * (tracking), and JSON posts to a path under the ad server's base URL (reports).
 */
public final class HttpRequester {

    /**
     * Sends the request and returns the answer's text; a status other than 2xx throws
     * HttpException.
     */
    public final String request(String url, byte[] body, Map<String, String> headers, String method, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code, url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    answer.write(buffer, 0, read);
                }
                return new String(answer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Posts the body as JSON to the path under the server's base URL and parses the answer with
     * the type; any failure throws HttpException.
     */
    public final Object requestJson(ReportResponseType type, String path, Map<String, Object> query, Map<String, String> headers, JSONObject body) {
        String url = UrlUtils.appendParams(ServerConfig.Holder.INSTANCE.endpoints.baseUrl + path, query);
        try {
            return type.parse(new JSONObject(request(url, body.toString().getBytes(StandardCharsets.UTF_8), headers, "POST", "application/json")));
        } catch (IOException | JSONException e) {
            throw new HttpException(-1, e.getMessage());
        }
    }
}
