/*
 * Every request goes through handle, which records it as "METHOD URI [Range:...] [body]" before
 * answering. callsTo can therefore match on the second space-separated token, and the
 * /track/refused-once branch already counts the current call, so a size of 1 means the first call
 * and gets 500. Bid responses nest each sub-message by writing it through message() into a byte
 * string and embedding that as a length-delimited field. Track ids come from one shared counter,
 * so each ad served during the server's life gets its own track id and advertised package name.
 */
package adserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN for the ad server (not the real ad service, which is not rebuilt): one small HTTP server
 * on 127.0.0.1 at a port chosen when it starts. It answers the SDK's bid request (POST /ad/bid,
 * protobuf: 1 request_id, 2 media_id, 3 media_name, 4 space_id, 5 user_id) with a protobuf
 * BidResponse in the field numbers that TapAdResp$AdObject documents, whose ads it builds from the
 * request: the space's material and ad count come from its table of spaces (see the constructor;
 * an unknown space gets no ads). It serves the files those ads name under /files/ (a tiny image,
 * a few bytes standing for a video, an HTML page, a small APK), the config JSON under /config, and
 * records every call it receives (bids, notices, tracking, events, reports) so that a run can
 * print them. Start it standalone with main(); point the SDK at it with
 * -Dtapad.server.url=&lt;baseUrl&gt;.
 */
public final class AdServerStub {
    /**
     * A space the server has ads for: the material type (MaterialType ordinal) and how many ads; a
     * third number, where given, is the shake threshold (m/s², x axis) that the space's first ad
     * asks for in its button's settings.
     */
    public static final long SPACE_REWARDED = 1001L;
    public static final long SPACE_PLAYABLE = 1002L;
    public static final long SPACE_INTERSTITIAL = 1003L;
    public static final long SPACE_SPLASH = 1004L;
    public static final long SPACE_BANNER = 1005L;
    /**
     * A banner space whose ads' view tracking URL the server refuses once (/track/refused-once).
     */
    public static final long SPACE_BANNER_VIEW_REFUSED_ONCE = 1010L;
    public static final long SPACE_FEED = 1006L;
    /**
     * Spaces whose ads open a landing page (interaction type 0; their button downloads the app) or
     * a deep link (type 2); others download the app.
     */
    public static final long SPACE_LANDING_PAGE = 1007L;
    public static final long SPACE_DEEP_LINK = 1008L;
    /** A feed space whose ads are videos. */
    public static final long SPACE_FEED_VIDEO = 1009L;
    /**
     * Rewarded spaces whose ads are landscape (render orientation 1): a landing-page button, a
     * download one.
     */
    public static final long SPACE_REWARDED_LANDSCAPE = 1020L;
    public static final long SPACE_REWARDED_LANDSCAPE_DOWNLOAD = 1021L;
    public static final long SPACE_EMPTY = 1999L;

    /** One bid request as the server read it. */
    public static final class BidRequest {
        public String requestId = "";
        public long mediaId;
        public long spaceId;

        @Override
        public String toString() {
            return "bid space=" + spaceId + " media=" + mediaId + " request=" + requestId;
        }
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    private static final byte[] APK = apk();

    private final HttpServer server;
    private final Map<Long, int[]> spaces = new ConcurrentHashMap<>();
    private final AtomicInteger trackCounter = new AtomicInteger();
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public final List<BidRequest> bidRequests = Collections.synchronizedList(new ArrayList<BidRequest>());
    public volatile String configJson = "{}";
    /** Delay between the APK's 16-byte chunks (0: sent at once). */
    public volatile int apkChunkDelayMs;

    public AdServerStub() throws IOException {
        spaces.put(SPACE_REWARDED, new int[]{2, 1});
        spaces.put(SPACE_PLAYABLE, new int[]{5, 1});
        spaces.put(SPACE_INTERSTITIAL, new int[]{1, 1});
        spaces.put(SPACE_SPLASH, new int[]{1, 2, 20});
        spaces.put(SPACE_BANNER, new int[]{1, 1});
        spaces.put(SPACE_BANNER_VIEW_REFUSED_ONCE, new int[]{1, 1});
        spaces.put(SPACE_FEED, new int[]{1, 3});
        spaces.put(SPACE_LANDING_PAGE, new int[]{1, 1});
        spaces.put(SPACE_DEEP_LINK, new int[]{1, 1});
        spaces.put(SPACE_FEED_VIDEO, new int[]{2, 2});
        spaces.put(SPACE_REWARDED_LANDSCAPE, new int[]{2, 1});
        spaces.put(SPACE_REWARDED_LANDSCAPE_DOWNLOAD, new int[]{2, 1});
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The recorded calls whose path starts with the prefix, e.g. "/notice/win". */
    public List<String> callsTo(String pathPrefix) {
        List<String> matching = new ArrayList<>();
        synchronized (calls) {
            for (String call : calls) {
                if (call.split(" ")[1].startsWith(pathPrefix)) {
                    matching.add(call);
                }
            }
        }
        return matching;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            String range = exchange.getRequestHeaders().getFirst("Range");
            String call = exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + (range != null ? " Range:" + range : "")
                    + (body.length > 0 && !path.equals("/ad/bid") ? " " + new String(body, StandardCharsets.UTF_8) : "");
            calls.add(call);
            if (path.equals("/ad/bid")) {
                BidRequest request = parseBidRequest(body);
                bidRequests.add(request);
                respond(exchange, 200, "application/x-protobuf", bidResponse(request));
            } else if (path.equals("/config")) {
                respond(exchange, 200, "application/json", configJson.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/files/image.png")) {
                respond(exchange, 200, "image/png", PNG);
            } else if (path.equals("/files/video.mp4")) {
                // Only an MP4 file-type box: enough for a download, not a playable video.
                respond(exchange, 200, "video/mp4", new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
            } else if (path.equals("/files/playable.html")) {
                respond(exchange, 200, "text/html", ("<!DOCTYPE html><html><body><h1>Playable ad</h1>"
                        + "<button onclick=\"location.href='mraid://close'\">Close</button></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/files/landing.html")) {
                respond(exchange, 200, "text/html", "<!DOCTYPE html><html><body><h1>Landing page</h1></body></html>".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/user_activities/report")) {
                respond(exchange, 200, "application/json", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"received\":true}}".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/track/refused-once")) {
                // A tracking URL the server refuses (500) the first time it is called and takes
                // afterwards.
                respond(exchange, callsTo(path).size() == 1 ? 500 : 200, "text/plain", new byte[0]);
            } else if (path.equals("/files/app.apk")) {
                respondApk(exchange, range);
            } else if (path.startsWith("/files/")) {
                respond(exchange, 404, "text/plain", new byte[0]);
            } else {
                respond(exchange, 200, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private static BidRequest parseBidRequest(byte[] body) throws IOException {
        BidRequest request = new BidRequest();
        CodedInputStream input = CodedInputStream.newInstance(body);
        int tag;
        while ((tag = input.readTag()) != 0) {
            switch (tag >>> 3) {
                case 1: request.requestId = input.readString(); break;
                case 2: request.mediaId = input.readInt64(); break;
                case 4: request.spaceId = input.readInt64(); break;
                default: input.skipField(tag); break;
            }
        }
        return request;
    }

    private byte[] bidResponse(BidRequest request) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream response = CodedOutputStream.newInstance(out);
        response.writeString(1, request.requestId);
        response.writeString(2, UUID.randomUUID().toString());
        int[] space = spaces.get(request.spaceId);
        for (int i = 0; space != null && i < space[1]; i++) {
            response.writeBytes(3, adObject(request, space[0], i, i == 0 && space.length > 2 ? space[2] : 0));
        }
        response.flush();
        return out.toByteArray();
    }

    private ByteString adObject(BidRequest request, int materialType, int index, int shakeSpeed) throws IOException {
        String base = baseUrl();
        String trackId = "track-" + request.spaceId + "-" + trackCounter.incrementAndGet();
        long expireTime = System.currentTimeMillis() / 1000L + 3600L;
        return message(ad -> {
            ad.writeString(1, trackId);
            ad.writeInt64(2, request.spaceId);
            ad.writeInt64(3, 100L);
            ad.writeInt64(4, expireTime);
            ad.writeBytes(5, message(material -> {
                material.writeInt32(1, materialType);
                material.writeString(2, "Ad " + (index + 1) + " for space " + request.spaceId);
                material.writeString(3, "An ad from the ad-server stand-in");
                material.writeBytes(4, image(base + "/files/image.png"));
                if (materialType == 2) {
                    material.writeBytes(5, message(video -> {
                        video.writeString(1, base + "/files/video.mp4");
                        video.writeInt64(2, expireTime);
                    }));
                } else if (materialType == 5) {
                    material.writeBytes(6, message(html -> {
                        html.writeString(1, base + "/files/playable.html");
                        html.writeInt64(2, expireTime);
                    }));
                }
            }));
            boolean landscape = request.spaceId == SPACE_REWARDED_LANDSCAPE || request.spaceId == SPACE_REWARDED_LANDSCAPE_DOWNLOAD;
            ad.writeBytes(6, message(style -> style.writeInt32(1, landscape ? 1 : 0)));
            int interactionType = request.spaceId == SPACE_LANDING_PAGE || request.spaceId == SPACE_REWARDED_LANDSCAPE ? 0
                    : request.spaceId == SPACE_DEEP_LINK ? 2 : 1;
            for (int field = 7; field <= 8; field++) {
                // The button (7) of a landing-page ad downloads the app, as its page's banner does.
                int type = field == 7 && request.spaceId == SPACE_LANDING_PAGE ? 1 : interactionType;
                ad.writeBytes(field, message(interaction -> {
                    interaction.writeInt32(1, type);
                    if (shakeSpeed > 0) {
                        interaction.writeBytes(3, entry("x_speed_enable", "1"));
                        interaction.writeBytes(3, entry("x_speed", String.valueOf(shakeSpeed)));
                    }
                    interaction.writeString(4, base + "/files/landing.html");
                    interaction.writeString(5, "advertised://open?track_id=" + trackId);
                }));
            }
            ad.writeBytes(9, message(app -> {
                // Each ad advertises an app of its own.
                app.writeString(1, "com.example.advertised." + trackId.replace('-', '_'));
                app.writeString(2, "Advertised App");
                app.writeString(3, "The app this ad advertises");
                app.writeBytes(4, image(base + "/files/image.png"));
                app.writeInt64(5, APK.length);
                app.writeString(6, base + "/files/app.apk");
            }));
            ad.writeBytes(10, message(logo -> {
                logo.writeInt32(1, 1);
                logo.writeString(2, "广告");
            }));
            ad.writeString(11, base + "/notice/win?track_id=" + trackId + "&price=__PRICE__");
            String viewPath = request.spaceId == SPACE_BANNER_VIEW_REFUSED_ONCE ? "/track/refused-once/view" : "/track/view";
            ad.writeString(12, base + viewPath + "?track_id=" + trackId);
            ad.writeString(13, base + "/track/click?track_id=" + trackId + "&trigger_type=__TRIGGER_TYPE__");
            ad.writeString(15, base + "/track/activation?track_id=" + trackId);
            ad.writeInt32(16, 1);
        });
    }

    private static ByteString image(String url) throws IOException {
        return message(image -> {
            image.writeString(1, url);
            image.writeInt32(2, 1);
            image.writeInt32(3, 1);
        });
    }

    private static ByteString entry(String key, String value) throws IOException {
        return message(entry -> {
            entry.writeString(1, key);
            entry.writeString(2, value);
        });
    }

    private interface Writer {
        void write(CodedOutputStream output) throws IOException;
    }

    private static ByteString message(Writer writer) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream output = CodedOutputStream.newInstance(out);
        writer.write(output);
        output.flush();
        return ByteString.copyFrom(out.toByteArray());
    }

    /**
     * The small APK, built once: a zip of one entry whose fixed time keeps the bytes the same, as a
     * resumed download needs.
     */
    private static byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("README.txt");
            entry.setTime(0L);
            zip.putNextEntry(entry);
            zip.write("Placeholder APK from the ad-server stand-in.".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * The APK honours the request's "Range: bytes=N-" (206 with the rest from N; a start past the
     * end gets the whole file); with apkChunkDelayMs set, it is sent in 16-byte chunks that far
     * apart, so a download can be paused midway.
     */
    private void respondApk(HttpExchange exchange, String range) throws IOException {
        int requested = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        int from = requested < APK.length ? requested : 0;
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (APK.length - 1) + "/" + APK.length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, APK.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = from; i < APK.length; i += 16) {
                out.write(APK, i, Math.min(16, APK.length - i));
                out.flush();
                if (apkChunkDelayMs > 0) {
                    try {
                        Thread.sleep(apkChunkDelayMs);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    private static void respond(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Starts the stand-in and prints its base URL and, every second, the calls it has received. */
    public static void main(String[] args) throws Exception {
        AdServerStub stub = new AdServerStub();
        if (args.length > 0) {
            stub.configJson = args[0];
        }
        System.out.println("Ad-server stand-in at " + stub.baseUrl() + " (run the SDK with -Dtapad.server.url=" + stub.baseUrl() + ")");
        int printed = 0;
        while (true) {
            Thread.sleep(1000L);
            synchronized (stub.calls) {
                for (; printed < stub.calls.size(); printed++) {
                    System.out.println(stub.calls.get(printed));
                }
            }
        }
    }
}
