/*
 * Reads the ad server's protobuf reply by hand with CodedInputStream. BidResponse.parseFrom walks
 * the top-level tags and hands each embedded ad's bytes to AdObject.parseFrom, which builds
 * Material, Interaction, App and the other nested classes from their own sub-streams. Every parser
 * loops on readTag until it returns 0 at the end of its stream, maps the field number to a member
 * and skips all other fields with skipField. Scalars keep the last value seen, repeated fields
 * append in wire order, and absent fields keep their defaults. The Parcelable entity classes then
 * read the results through getters or public fields.
 */
package com.tapsdk.tapad.model.entities;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tapsdk.tapad.protobuf.GeneratedMessageLite;
import com.tapsdk.tapad.protobuf.Internal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's messages (its tapad_resp.proto): the answer to a bid request (BidResponse)
 * and each ad it holds (AdObject).
 */
public final class TapAdResp {

    /**
     * The ad server's answer to a bid request (message BidResponse in its tapad_resp.proto):
     * 1 request_id, 2 req_uuid, 3 ads (AdObject). It keeps the bytes it was parsed from, so
     * toByteArray gives back exactly what the server sent, unknown fields included.
     */
    public static final class BidResponse extends GeneratedMessageLite {
        /**
         * The whole reply as received, held apart from the caller's array; toByteArray clones it
         * again, so neither side can change the other's copy.
         */
        private final byte[] bytes;
        /**
         * The ids start as empty strings, so a reply without field 1 or 2 gives "" rather than
         * null.
         */
        private String requestId = "";
        private String reqUuid = "";
        private final AdList ads = new AdList();

        private BidResponse(byte[] bytes) {
            this.bytes = bytes;
        }

        /**
         * data must not be null, because clone throws NullPointerException before parsing starts.
         * An empty array gives a response with empty ids and no ads, because the first readTag
         * already returns 0.
         */
        public static BidResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            BidResponse response = new BidResponse(data.clone());
            CodedInputStream input = CodedInputStream.newInstance(data);
            try {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    // The low three bits of a tag are the wire type and the rest is the field
                    // number. Tag 26 is (3 << 3) | 2, a length-delimited field 3, so 26 >>> 3
                    // gives 3 and an ad follows.
                    switch (tag >>> 3) {
                        case 1: response.requestId = input.readStringRequireUtf8(); break;
                        case 2: response.reqUuid = input.readStringRequireUtf8(); break;
                        // readBytes takes exactly the ad's length-prefixed bytes, and
                        // newCodedInput opens a separate stream on them. AdObject.parseFrom
                        // therefore reaches end of input, and its loop stops, at the end of that
                        // one ad rather than at the end of the whole reply.
                        case 3: response.ads.add(AdObject.parseFrom(input.readBytes().newCodedInput())); break;
                        // Fields unknown here are skipped by their wire type, so newer server
                        // fields do not stop parsing; they still remain in bytes.
                        default: input.skipField(tag); break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // InvalidProtocolBufferException is itself an IOException, so it is caught first
                // and rethrown unchanged; otherwise the next clause would wrap it a second time.
                throw e;
            } catch (IOException e) {
                // Any other read failure, including one from a nested ad parser, reaches the
                // caller as InvalidProtocolBufferException, the only checked exception parseFrom
                // declares.
                throw new InvalidProtocolBufferException(e);
            }
            return response;
        }

        /**
         * Each call returns a fresh copy, so a caller that changes the result does not alter this
         * response.
         */
        public byte[] toByteArray() {
            return bytes.clone();
        }

        public String getRequestId() {
            return requestId;
        }

        public String getReqUuid() {
            return reqUuid;
        }

        public int getAdsCount() {
            return ads.size();
        }

        /**
         * Returns the live list, not a copy: anything added or removed through it changes this
         * response and what getAdsCount reports.
         */
        public Internal.ProtobufList<AdObject> getAdsList() {
            return ads;
        }

        /**
         * Only joins ArrayList to the ProtobufList type that getAdsList promises; it adds no
         * behaviour.
         */
        private static final class AdList extends ArrayList<AdObject> implements Internal.ProtobufList<AdObject> {
        }
    }

    /**
     * One ad of the ad server's bid response (message AdObject in its tapad_resp.proto), read with
     * protobuf-javalite's wire format. Only the fields the SDK reads are kept; others are skipped.
     * Field numbers:
     * <pre>
     * AdObject     1 track_id, 2 space_id, 3 bid_price, 4 expire_time, 5 material (Material),
     *              6 render_styles (RenderStyle), 7 btn_interaction, 8 view_interaction (Interaction),
     *              9 app_info (App), 10 logo_info (Logo), 11 win_notice_urls, 12 view_monitor_urls,
     *              13 click_monitor_urls, 14 highlight_tags, 15 reminder_activation_monitor_urls,
     *              16 show_apk_open_dialog, 17 lottie_overlay_json, 18 view_monitor_headers,
     *              19 click_monitor_headers (Entry)
     * Material     1 material_type, 2 title, 3 description, 4 images (Image), 5 videos (Video),
     *              6 htmls (Html)
     * Image        1 image_url, 2 width, 3 height
     * Video        1 video_url, 2 expire_time
     * Html         1 html_url, 2 expire_time
     * Interaction  1 interaction_type, 2 trigger_mode, 3 params (Entry, a map&lt;string, string&gt;:
     *              the shake settings and such), 4 landing_url, 5 deep_link
     * App          1 package_name, 2 app_name, 3 app_desc, 4 icon (Image), 5 file_size, 6 apk_url
     * Logo         1 show_type, 2 text, 3 image (Image)
     * RenderStyle  1 orientation, 2 render_type, 3 style
     * Entry        1 key, 2 value
     * </pre>
     */
    public static final class AdObject extends GeneratedMessageLite {
        /**
         * Strings start as "" and numbers as 0, so an ad that lacks a scalar field reads as empty
         * or zero, never null.
         */
        private String trackId = "";
        private long spaceId;
        private long bidPrice;
        private long expireTime;
        private Material material;
        private RenderStyle renderStyles;
        private Interaction btnInteraction;
        private Interaction viewInteraction;
        private App appInfo;
        private Logo logoInfo;
        /**
         * Repeated fields start empty and only grow while parsing; they are never null.
         */
        private final List<String> winNoticeUrls = new ArrayList<>();
        private final List<String> viewMonitorUrls = new ArrayList<>();
        private final List<String> clickMonitorUrls = new ArrayList<>();
        private final List<String> highlightTags = new ArrayList<>();
        private final List<String> reminderActivationMonitorUrls = new ArrayList<>();
        /**
         * Kept as the raw int32 of field 16; nothing here turns it into a boolean.
         */
        private int showApkOpenDialog;
        private String lottieOverlayJson = "";
        private final List<Entry> viewMonitorHeaders = new ArrayList<>();
        private final List<Entry> clickMonitorHeaders = new ArrayList<>();

        /**
         * Package-private, and reached from BidResponse.parseFrom with a stream that covers
         * exactly one ad. A read error is thrown as IOException and left to that caller to wrap.
         */
        static AdObject parseFrom(CodedInputStream input) throws IOException {
            AdObject ad = new AdObject();
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (tag >>> 3) {
                    case 1: ad.trackId = input.readStringRequireUtf8(); break;
                    // Fields 2 to 4 are read as varint int64. For tag 16 the field number is 16
                    // >>> 3 = 2, so the varint that follows becomes spaceId.
                    case 2: ad.spaceId = input.readInt64(); break;
                    case 3: ad.bidPrice = input.readInt64(); break;
                    case 4: ad.expireTime = input.readInt64(); break;
                    // A message field sent twice is parsed twice, and the later object replaces
                    // the earlier one; nothing is merged.
                    case 5: ad.material = new Material(input.readBytes().newCodedInput()); break;
                    case 6: ad.renderStyles = new RenderStyle(input.readBytes().newCodedInput()); break;
                    case 7: ad.btnInteraction = new Interaction(input.readBytes().newCodedInput()); break;
                    case 8: ad.viewInteraction = new Interaction(input.readBytes().newCodedInput()); break;
                    case 9: ad.appInfo = new App(input.readBytes().newCodedInput()); break;
                    case 10: ad.logoInfo = new Logo(input.readBytes().newCodedInput()); break;
                    // Each occurrence of a repeated string adds one entry, so a URL sent twice
                    // appears twice in the list.
                    case 11: ad.winNoticeUrls.add(input.readStringRequireUtf8()); break;
                    case 12: ad.viewMonitorUrls.add(input.readStringRequireUtf8()); break;
                    case 13: ad.clickMonitorUrls.add(input.readStringRequireUtf8()); break;
                    case 14: ad.highlightTags.add(input.readStringRequireUtf8()); break;
                    case 15: ad.reminderActivationMonitorUrls.add(input.readStringRequireUtf8()); break;
                    case 16: ad.showApkOpenDialog = input.readInt32(); break;
                    case 17: ad.lottieOverlayJson = input.readStringRequireUtf8(); break;
                    // Header entries keep wire order and may repeat a key; they are not collapsed
                    // into a map here.
                    case 18: ad.viewMonitorHeaders.add(new Entry(input.readBytes().newCodedInput())); break;
                    case 19: ad.clickMonitorHeaders.add(new Entry(input.readBytes().newCodedInput())); break;
                    default: input.skipField(tag); break;
                }
            }
            return ad;
        }

        public String getTrackId() {
            return trackId;
        }

        public long getSpaceId() {
            return spaceId;
        }

        public long getBidPrice() {
            return bidPrice;
        }

        public long getExpireTime() {
            return expireTime;
        }

        /** Null when the ad carries no such message, as for every message field below. */
        public Material getMaterial() {
            return material;
        }

        public RenderStyle getRenderStyles() {
            return renderStyles;
        }

        public Interaction getBtnInteraction() {
            return btnInteraction;
        }

        public Interaction getViewInteraction() {
            return viewInteraction;
        }

        public App getAppInfo() {
            return appInfo;
        }

        public Logo getLogoInfo() {
            return logoInfo;
        }

        /**
         * Like the other list getters, returns the live list, so changes made through it are seen
         * by every later reader of this ad.
         */
        public List<String> getWinNoticeUrlsList() {
            return winNoticeUrls;
        }

        public List<String> getViewMonitorUrlsList() {
            return viewMonitorUrls;
        }

        public List<String> getClickMonitorUrlsList() {
            return clickMonitorUrls;
        }

        public List<String> getHighlightTagsList() {
            return highlightTags;
        }

        public List<String> getReminderActivationMonitorUrlsList() {
            return reminderActivationMonitorUrls;
        }

        public int getShowApkOpenDialog() {
            return showApkOpenDialog;
        }

        public String getLottieOverlayJson() {
            return lottieOverlayJson;
        }

        public List<Entry> getViewMonitorHeadersList() {
            return viewMonitorHeaders;
        }

        public List<Entry> getClickMonitorHeadersList() {
            return clickMonitorHeaders;
        }

        /**
         * Parsed from the bytes of AdObject field 5. Its image, video and html lists keep wire
         * order and start empty, which lets MaterialInfo loop over them without null checks.
         */
        public static final class Material {
            public int materialType;
            public String title = "";
            public String description = "";
            public final List<Image> images = new ArrayList<>();
            public final List<Video> videos = new ArrayList<>();
            public final List<Html> htmls = new ArrayList<>();

            Material(CodedInputStream input) throws IOException {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    switch (tag >>> 3) {
                        case 1: materialType = input.readInt32(); break;
                        case 2: title = input.readStringRequireUtf8(); break;
                        case 3: description = input.readStringRequireUtf8(); break;
                        case 4: images.add(new Image(input.readBytes().newCodedInput())); break;
                        case 5: videos.add(new Video(input.readBytes().newCodedInput())); break;
                        case 6: htmls.add(new Html(input.readBytes().newCodedInput())); break;
                        default: input.skipField(tag); break;
                    }
                }
            }
        }

        public static final class Image {
            public String imageUrl = "";
            public int width;
            public int height;

            Image(CodedInputStream input) throws IOException {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    switch (tag >>> 3) {
                        case 1: imageUrl = input.readStringRequireUtf8(); break;
                        case 2: width = input.readInt32(); break;
                        case 3: height = input.readInt32(); break;
                        default: input.skipField(tag); break;
                    }
                }
            }
        }

        /**
         * expireTime is the raw int64 of field 2, and 0 when that field is absent; no unit or
         * special value is applied here.
         */
        public static final class Video {
            public String videoUrl = "";
            public long expireTime;

            Video(CodedInputStream input) throws IOException {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    switch (tag >>> 3) {
                        case 1: videoUrl = input.readStringRequireUtf8(); break;
                        case 2: expireTime = input.readInt64(); break;
                        default: input.skipField(tag); break;
                    }
                }
            }
        }

        public static final class Html {
            public String htmlUrl = "";
            public long expireTime;

            Html(CodedInputStream input) throws IOException {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    switch (tag >>> 3) {
                        case 1: htmlUrl = input.readStringRequireUtf8(); break;
                        case 2: expireTime = input.readInt64(); break;
                        default: input.skipField(tag); break;
                    }
                }
            }
        }

        /**
         * Shared by AdObject fields 7 and 8, so the button and view interactions are separate
         * instances parsed from separate sub-streams.
         */
        public static final class Interaction {
            public int interactionType;
            public int triggerMode;
            /**
             * The wire form of a string map: one Entry per pair in wire order, with repeated keys
             * kept as separate entries.
             */
            public final List<Entry> params = new ArrayList<>();
            /**
             * Unlike the other strings in these classes, landingUrl and deepLink start as null, so
             * callers must tell null (field absent) apart from "".
             */
            public String landingUrl;
            public String deepLink;

            Interaction(CodedInputStream input) throws IOException {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    switch (tag >>> 3) {
                        case 1: interactionType = input.readInt32(); break;
                        case 2: triggerMode = input.readInt32(); break;
                        case 3: params.add(new Entry(input.readBytes().newCodedInput())); break;
                        // readString, unlike the readStringRequireUtf8 used elsewhere, does not
                        // reject malformed UTF-8; such bytes are replaced instead of failing the
                        // parse.
                        case 4: landingUrl = input.readString(); break;
                        case 5: deepLink = input.readString(); break;
                        default: input.skipField(tag); break;
                    }
                }
            }
        }

        /**
         * Built from AdObject field 9. The icon reuses Image and stays null when field 4 is
         * absent, while every string defaults to "".
         */
        public static final class App {
            public String packageName = "";
            public String appName = "";
            public String appDesc = "";
            public Image icon;
            public long fileSize;
            public String apkUrl = "";

            App(CodedInputStream input) throws IOException {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    switch (tag >>> 3) {
                        case 1: packageName = input.readStringRequireUtf8(); break;
                        case 2: appName = input.readStringRequireUtf8(); break;
                        case 3: appDesc = input.readStringRequireUtf8(); break;
                        case 4: icon = new Image(input.readBytes().newCodedInput()); break;
                        case 5: fileSize = input.readInt64(); break;
                        case 6: apkUrl = input.readStringRequireUtf8(); break;
                        default: input.skipField(tag); break;
                    }
                }
            }
        }

        /**
         * Built from AdObject field 10 and copied into LogoInfo; image is null when field 3 is
         * absent.
         */
        public static final class Logo {
            public int showType;
            public String text = "";
            public Image image;

            Logo(CodedInputStream input) throws IOException {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    switch (tag >>> 3) {
                        case 1: showType = input.readInt32(); break;
                        case 2: text = input.readStringRequireUtf8(); break;
                        case 3: image = new Image(input.readBytes().newCodedInput()); break;
                        default: input.skipField(tag); break;
                    }
                }
            }
        }

        /**
         * Three int32 values from AdObject field 6, each 0 when missing; RenderStyles copies them
         * as they are.
         */
        public static final class RenderStyle {
            public int orientation;
            public int renderType;
            public int style;

            RenderStyle(CodedInputStream input) throws IOException {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    switch (tag >>> 3) {
                        case 1: orientation = input.readInt32(); break;
                        case 2: renderType = input.readInt32(); break;
                        case 3: style = input.readInt32(); break;
                        default: input.skipField(tag); break;
                    }
                }
            }
        }

        /**
         * One key/value pair, used for headers and interaction params; both sides default to "",
         * so neither is ever null.
         */
        public static final class Entry {
            public String key = "";
            public String value = "";

            Entry(CodedInputStream input) throws IOException {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    switch (tag >>> 3) {
                        case 1: key = input.readStringRequireUtf8(); break;
                        case 2: value = input.readStringRequireUtf8(); break;
                        default: input.skipField(tag); break;
                    }
                }
            }
        }
    }
}
