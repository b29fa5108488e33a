// Stand-in for the Unity Ads SDK's banner view: a plain grey view of its banner size that reports its
// load and clicks to its listener, on the main looper.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        /**
         * Never called here; the real banner calls it when a click leaves the app.
         */
        void onBannerLeftApplication(BannerView bannerAdView);
    }

    /** Stand-in only, set by a test: the next load answers with no fill. */
    public static boolean failNextLoad;

    private final String placementId;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        setLayoutParams(new LayoutParams(size.getWidth(), size.getHeight()));
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> {
            if (listener != null) listener.onBannerClick(this);
        });
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        boolean fail = failNextLoad;
        failNextLoad = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (fail) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("NO_FILL", "no fill for " + placementId));
            } else {
                listener.onBannerLoaded(this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
