/*
 * Sends ad tracking GET requests on this handler's looper thread and retries failures by posting
 * the same message back to itself. Only a message with what 1 and a TrackADMessage as obj triggers
 * a send; anything else is ignored. The retry count is stored on the TrackADMessage, so it carries
 * over between posts.
 */
package com.tapsdk.tapad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tapsdk.tapad.internal.tracker.entities.TrackADMessage;
import com.tapsdk.tapad.log.TapADLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class TrackMessageHandler extends Handler {
    private static final int WHAT_TRACK_RETRY = 1;

    public TrackMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == WHAT_TRACK_RETRY) {
                Object obj = msg.obj;
                if (obj instanceof TrackADMessage) {
                    sendTrackRequest((TrackADMessage) obj);
                }
            }
        } catch (Exception e) {
            // An unexpected error is only logged, so it never escapes to the looper.
            TapADLogger.e(e.getMessage(), e);
        }
    }

    /**
     * 发送上报请求，失败时重新投递消息
     *
     * @param message 上报消息对象
     */
    public void sendTrackRequest(TrackADMessage message) {
        boolean success;
        try {
            HttpRequester requester = ObjectRegistry.SingletonHolder.INSTANCE.getEntry("AdRecord");

            // 处理 pathParams
            String processedUrl = message.url;
            if (message.pathParams != null) {
                // Path parameters are substituted before query parameters are appended, so the
                // query string ends up after the final path.
                processedUrl = UrlUtils.replacePathParams(processedUrl, message.pathParams);
            }

            // 处理 queryParams
            if (message.queryParams != null) {
                processedUrl = UrlUtils.appendParams(processedUrl, message.queryParams);
            }

            // 转换 headers
            Map<String, String> headersMap = new HashMap<>();
            if (message.headers != null && message.headers.size() > 0) {
                headersMap.putAll(UrlUtils.toHeaderMap(message.headers));
            }

            // No body is sent and the response is not inspected, so any return without an
            // IOException or HttpException counts as success.
            requester.request(processedUrl, null, headersMap, "GET", null);

            success = true;
        } catch (IOException | HttpException e) {
            e.getMessage();
            success = false;
        }

        if (!success) {
            message.retryCount++;

            // 重试次数未超过限制，继续重试
            if (message.retryCount < 3) {
                // Each failure increments retryCount first. A message that starts at 0 is reposted
                // after its first and second failures; after the third the count reaches 3 and the
                // message is dropped. Reposts are sent with no delay.
                sendMessage(Message.obtain(this, WHAT_TRACK_RETRY, message));
            }
        }
    }
}
