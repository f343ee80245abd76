/*
 * Builds the banner's content view on first use and wires its one click handler. getView lays out
 * an image frame, the title and, for app ads, an app info card, then caches the layout. Later
 * calls return the same view. On a click, the component listener runs first, so its click report
 * goes out before the outer listener acts.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The banner's content: the ad's image (through Glide), its title, and the
 * app card for an app ad. A tap goes to the component's listener, then to the outer one.
 */
public final class ContentView {
    public final Context context;
    public final AdInfo adInfo;
    public final Listener componentListener;
    public final Listener clickListener;
    public LinearLayout view;
    public ImageView imageView;
    public TextView titleView;

    public ContentView(Context context, AdInfo adInfo, Listener componentListener, Listener clickListener) {
        this.context = context;
        this.adInfo = adInfo;
        this.componentListener = componentListener;
        this.clickListener = clickListener;
    }

    public View getView() {
        // The layout is built only on the first call, so changes to adInfo after that do not show.
        if (view != null) {
            return view;
        }
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        // 8 dp of padding on every side, converted at the system density.
        int padding = Clock.dpToPx(8);
        view.setPadding(padding, padding, padding, padding);

        FrameLayout imageFrame = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The gray background shows until Glide fills the image, and stays if the ad has no image.
        imageView.setBackgroundColor(Color.LTGRAY);
        // Full width, fixed at 160 dp tall; CENTER_CROP fills the frame and crops the overflow.
        imageFrame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Clock.dpToPx(160)));
        // Only the first image is used. Missing material info, or a null or empty image list,
        // gives no URL.
        String imageUrl = adInfo.materialInfo != null && adInfo.materialInfo.imageInfoList != null
                && !adInfo.materialInfo.imageInfoList.isEmpty() ? adInfo.materialInfo.imageInfoList.get(0).imageUrl : null;
        // TextUtils.isEmpty covers both null and empty URLs, so no load starts for either.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).into(imageView);
        }
        view.addView(imageFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(0xFF333333);
        // At most two lines, cut with an ellipsis at the end.
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // With no material info the title is left empty.
        titleView.setText(adInfo.materialInfo != null ? adInfo.materialInfo.title : null);
        view.addView(titleView);

        // The app card goes below the title, and only for ads that carry app info.
        if (adInfo.appInfo != null) {
            view.addView(new AppInfoCardComponent(new AppInfoCardComponent.Builder(context, adInfo)).getView());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is skipped. The component listener always runs before the outer
                // one.
                if (componentListener != null) {
                    componentListener.onContentClick(v, adInfo);
                }
                if (clickListener != null) {
                    clickListener.onContentClick(v, adInfo);
                }
            }
        });
        return view;
    }

    public interface Listener {
        void onContentClick(View view, AdInfo adInfo);
    }
}
