// Stand-in for the Facebook Audience Network SDK's native ads: a registered view logs an impression
// the first time it is attached to a window and reports clicks.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdBase implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub makes no network request: AdSettings.load answers on the main looper, with no fill
     * only when a test set failNextLoad.
     */
    public void loadAd() {
        AdSettings.load(this, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!impressionLogged && listener != null) {
                    impressionLogged = true;
                    v.post(() -> listener.onLoggingImpression(NativeAdBase.this));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
