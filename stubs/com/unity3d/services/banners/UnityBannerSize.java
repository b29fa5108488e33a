// Stand-in for the Unity Ads SDK's banner size: see BannerView.
package com.unity3d.services.banners;

import android.content.Context;
import android.util.DisplayMetrics;

public class UnityBannerSize {
    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The screen's width, in pixels, at a banner's 320:50 shape. */
    public static UnityBannerSize getDynamicSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Unity picks a fixed standard size instead.
        return new UnityBannerSize(metrics.widthPixels, metrics.widthPixels * 50 / 320);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
