// Stand-in for the Facebook Audience Network SDK's banner view: a plain grey view, 50 dp high,
// that logs an impression the first time it is attached to a window and reports clicks.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean impressionLogged;

    public AdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(Color.LTGRAY);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Posts a result without any request; the real SDK loads over the network.
     */
    public void loadAd() {
        AdSettings.load(this, listener, () -> { });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!impressionLogged && listener != null) {
            impressionLogged = true;
            post(() -> listener.onLoggingImpression(this));
        }
    }

    public void destroy() {
        listener = null;
    }
}
