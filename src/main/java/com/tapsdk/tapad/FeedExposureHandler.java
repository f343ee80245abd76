/*
 * Drives feed ad exposure reporting and video playback from visibility changes. updateExposure,
 * reached through callUpdateExposure, reports each feed ad that has newly become visible and calls
 * its interaction listener. It then plays one video among the visible items, in compareViewOrder
 * order, and stops the other videos and every hidden one. The state lives in the owning
 * TapAdNativeImpl: exposedViews remembers the last visible set, sortedViewHolders is scratch
 * space, shownTrackIds limits the distinct-show callback, and feedAdCaches holds one
 * VisibilityTracker per activity, handed out by getFeedAdCache. removeFeedAd purges an ad from the
 * exposure state.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.view.View;

import com.tapsdk.tapad.internal.feed.views.FeedAdVideoView;
import com.tapsdk.tapad.internal.tracker.ExposureTrackerObject;
import com.tapsdk.tapad.internal.tracker.TapADTrackerObject;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class FeedExposureHandler implements FeedAdImpl.ExposureHandler {
    public final TapAdNativeImpl owner;

    /**
     * Static entry into the private updateExposure; both sets hold VisibilityTracker.TrackedItem
     * instances.
     */
    public static void callUpdateExposure(FeedExposureHandler handler, Set visibleItems, Set hiddenItems) {
        handler.updateExposure(visibleItems, hiddenItems);
    }

    /**
     * Orders tracked items for playback. Items without a position come first, then larger
     * visibleArea before smaller, then smaller y, then smaller x. Example: areas 80 and 50 give 50
     * - 80 = -30, so the 80 item sorts ahead; with equal areas, y values 10 and 40 put the y 10
     * item first.
     */
    public static int compareViewOrder(VisibilityTracker.TrackedItem first, VisibilityTracker.TrackedItem second) {
        VisibilityTracker.Position firstPosition = first.position;
        VisibilityTracker.Position secondPosition = second.position;
        if (firstPosition == null) {
            return secondPosition == null ? 0 : -1;
        } else if (secondPosition == null) {
            return 1;
        } else {
            if (firstPosition.visibleArea != secondPosition.visibleArea) {
                return secondPosition.visibleArea - firstPosition.visibleArea;
            } else if (firstPosition.y != secondPosition.y) {
                return firstPosition.y - secondPosition.y;
            } else {
                return firstPosition.x - secondPosition.x;
            }
        }
    }

    private void updateExposure(Set visibleItems, Set hiddenItems) {

        // While paused, nothing is reported and exposedViews keeps its old contents, so after
        // resume only items missing from the last unpaused update are reported.
        if (this.owner.paused) {
            return;
        }

        ArrayList playCandidates = new ArrayList();
        ArrayList hiddenVideoViews = new ArrayList();
        if (visibleItems != null && visibleItems.size() > 0) {
            TapAdNativeImpl impl = this.owner;
            // Only items absent from exposedViews, that is not visible on the previous update, are
            // reported, so an ad that stays on screen is counted once until it leaves view.
            for (VisibilityTracker.TrackedItem item : (Set<VisibilityTracker.TrackedItem>) visibleItems) {
                if (visibleItems.contains(item) && !impl.exposedViews.contains(item) && item != null) {
                    FeedAdImpl feedAd = (FeedAdImpl) item.target;
                    if (feedAd != null) {
                        try {
                            AdInfo info = feedAd.adInfo;
                            TapADTrackerObject tracker = info.tapADTrackerObject;
                            ExposureTrackerObject exposureTracker;
                            // An enabled exposure tracker on the ad takes over reporting;
                            // otherwise the ad's view monitor URLs are hit with their headers.
                            if (tracker != null && (exposureTracker = tracker.exposureTracker) != null && exposureTracker.enabled) {
                                exposureTracker.report();
                            } else {
                                List<String> viewMonitorUrls = info.viewMonitorUrls;
                                List<DynamicHeader> viewMonitorHeaders = info.getViewMonitorHeaderListWrapper();
                                MonitorReporter.report(viewMonitorUrls, (HashMap) null, viewMonitorHeaders);
                            }

                            TapFeedAd.AdInteractionListener interactionListener = feedAd.interactionListener;
                            if (interactionListener != null) {
                                AdInfo adInfo = feedAd.adInfo;
                                if (adInfo != null) {
                                    String trackId = adInfo.trackId;
                                    // onDistinctAdShow fires once per non-empty track id for the
                                    // owner's lifetime, while onAdShow fires on every new
                                    // exposure; an ad with an empty track id gets only onAdShow.
                                    if (trackId != null && trackId.length() > 0 && !impl.shownTrackIds.contains(adInfo.trackId)) {
                                        impl.shownTrackIds.add(adInfo.trackId);
                                        interactionListener.onDistinctAdShow(feedAd);
                                    }
                                }

                                interactionListener.onAdShow(feedAd);
                            }
                        } catch (Exception ignore) {

                        }
                    }
                }
            }
        }

        // exposedViews is replaced with the current visible set, not merged into it, which is how
        // an item that left view becomes reportable again.
        this.owner.exposedViews.clear();
        if (visibleItems != null) {
            this.owner.exposedViews.addAll(visibleItems);
        }

        if (visibleItems != null) {
            // sortedViewHolders is emptied at the end of the call; sorting by compareViewOrder
            // puts the best-placed video first in the candidate list.
            this.owner.sortedViewHolders.addAll(visibleItems);
            Collections.sort(this.owner.sortedViewHolders, new Comparator<VisibilityTracker.TrackedItem>() {
                @Override
                public int compare(VisibilityTracker.TrackedItem first, VisibilityTracker.TrackedItem second) {
                    return compareViewOrder(first, second);
                }
            });
            for (VisibilityTracker.TrackedItem item : (ArrayList<VisibilityTracker.TrackedItem>) this.owner.sortedViewHolders) {
                // Views are held weakly, and collected ones are skipped.
                Reference viewRef = item.viewRef;
                View view;
                if (viewRef == null) {
                    view = null;
                } else {
                    view = (View) viewRef.get();
                }
                if (view == null) {
                    continue;
                }
                FeedAdVideoView videoView = (FeedAdVideoView) view.findViewById(R.id.tapad_feedAdVideoContainerView);
                if (videoView != null) {
                    playCandidates.add(videoView);
                }
            }
        }

        // Only the first playable visible video starts; the rest are stopped.
        boolean started = false;

        try {
            // Any Throwable from a player is reported as MEDIA_PLAYER_FAIL_TO_UPDATE_STATUS and
            // ends the loop early, leaving later candidates untouched.
            for (int i = 0; i < playCandidates.size(); ++i) {
                FeedAdVideoView videoView = (FeedAdVideoView) playCandidates.get(i);
                if (!videoView.getForbiddenPlay() && !started) {
                    videoView.play();
                    started = true;
                } else {
                    videoView.stop();
                }
            }
        } catch (Throwable error) {
            ErrorReporter.report(ErrorCode.MEDIA_PLAYER_FAIL_TO_UPDATE_STATUS, error, Collections.emptyMap());
        }

        // Hidden items are handled after the visible pass, so an item listed in both sets ends up
        // stopped.
        hiddenVideoViews.clear();
        if (hiddenItems != null) {
            for (VisibilityTracker.TrackedItem item : (Set<VisibilityTracker.TrackedItem>) hiddenItems) {
                Reference viewRef = item.viewRef;
                View view;
                if (viewRef == null) {
                    view = null;
                } else {
                    view = (View) viewRef.get();
                }
                if (view == null) {
                    continue;
                }
                FeedAdVideoView videoView = (FeedAdVideoView) view.findViewById(R.id.tapad_feedAdVideoContainerView);
                if (videoView != null) {
                    hiddenVideoViews.add(videoView);
                }
            }
        }

        try {
            for (int i = 0; i < hiddenVideoViews.size(); ++i) {
                FeedAdVideoView videoView = (FeedAdVideoView) hiddenVideoViews.get(i);
                videoView.stop();
            }
        } catch (Throwable error) {
            ErrorReporter.report(ErrorCode.MEDIA_PLAYER_FAIL_TO_UPDATE_STATUS, error, Collections.emptyMap());
        }

        this.owner.sortedViewHolders.clear();
    }

    /**
     * Returns the tracker cached for this activity, creating and storing one when the activity is
     * absent or mapped to null. feedAdCaches is a WeakHashMap, so the entry goes once the activity
     * is collected.
     */
    public final VisibilityTracker<TapFeedAd> getFeedAdCache(Activity activity) {
        if ((this.owner.feedAdCaches.containsKey(activity)) && (this.owner.feedAdCaches.get(activity) != null)) {
            return this.owner.feedAdCaches.get(activity);
        }
        VisibilityTracker<TapFeedAd> cache = new VisibilityTracker<>(activity);
        cache.listener = new CallbackRelays.Relay(this, 8);

        this.owner.feedAdCaches.put(activity, cache);
        return cache;
    }

    /**
     * Drops every holder whose target is this ad from exposedViews and sortedViewHolders, so an ad
     * that shows up visible again is reported as a new exposure; null is ignored.
     */
    public final void removeFeedAd(FeedAdImpl feedAd) {
        if (feedAd == null) {
            return;
        }

        for (Iterator it = this.owner.exposedViews.iterator(); it.hasNext(); ) {
            VisibilityTracker.TrackedItem holder = (VisibilityTracker.TrackedItem) it.next();
            if ((holder != null) && holder.target == feedAd) {
                it.remove();
            }
        }

        for (Iterator it = this.owner.sortedViewHolders.iterator(); it.hasNext(); ) {
            VisibilityTracker.TrackedItem holder = (VisibilityTracker.TrackedItem) it.next();
            if (holder != null && holder.target == feedAd) {
                it.remove();
            }
        }
    }

    public FeedExposureHandler(TapAdNativeImpl owner) {
        this.owner = owner;
    }
}
