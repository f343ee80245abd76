/*
 * Inflates the feed ad layout into this frame and keeps references to its title, description,
 * image, video, action button and progress bar. The button's label is derived from feedAd and
 * buttonInfo, which are public fields that callers set. updateActionState reads whatever those two
 * fields hold at the moment it is called, so they must be set first for the label to be right.
 */
package com.tapsdk.tapad.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tapsdk.tapad.ButtonInteractionInfo;
import com.tapsdk.tapad.FeedAdImpl;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.TapFeedAd;
import com.tapsdk.tapad.internal.feed.views.FeedAdVideoView;

/**
 * The view a feed ad renders into (TapFeedAd.render): title, description, image or video, and
 * the action button with its progress bar.
 */
public class TapFeedAdView extends FrameLayout {
    public TapFeedAd feedAd;
    public ButtonInteractionInfo buttonInfo;
    public final TextView titleView;
    public final TextView descriptionView;
    public final ImageView imageView;
    public final FeedAdVideoView videoView;
    public final Button actionButton;
    public final ProgressBar progressBar;

    public TapFeedAdView(Context context) {
        this(context, null);
    }

    public TapFeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this frame and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.tapad_view_feed_ad, this, true);
        titleView = (TextView) findViewById(R.id.tapad_feedAdTitleView);
        descriptionView = (TextView) findViewById(R.id.tapad_feedAdDescriptionView);
        imageView = (ImageView) findViewById(R.id.tapad_feedAdImageView);
        // The cast only holds while the layout's view with this id is a FeedAdVideoView.
        videoView = (FeedAdVideoView) findViewById(R.id.tapad_feedAdVideoContainerView);
        actionButton = (Button) findViewById(R.id.tapad_feedAdActionButton);
        progressBar = (ProgressBar) findViewById(R.id.tapad_feedAdProgressBar);
    }

    /**
     * The button names what a tap does: download the app, or go to the ad; while the app's download
     * runs, is paused or is done, that it is under way.
     */
    public void updateActionState() {
        // download is true only for a FeedAdImpl whose btnInteractionInfo exists and has
        // interactionType 1; any other TapFeedAd implementation counts as not a download.
        boolean download = feedAd instanceof FeedAdImpl && ((FeedAdImpl) feedAd).adInfo.btnInteractionInfo != null
                && ((FeedAdImpl) feedAd).adInfo.btnInteractionInfo.interactionType == 1;
        // Without buttonInfo the state is taken as 0, which never selects the running label.
        int state = buttonInfo != null ? buttonInfo.getState() : 0;
        // States 2 to 4 take priority. For example, state 3 gives the running label even for a
        // non-download ad; state 0 with type 1 gives download; state 5 with type 2 gives go.
        actionButton.setText(state >= 2 && state <= 4 ? R.string.tapad_feed_action_running
                : download ? R.string.tapad_feed_action_download : R.string.tapad_feed_action_go);
    }
}
