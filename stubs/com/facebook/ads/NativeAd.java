// Stand-in for the Facebook Audience Network SDK's native ad: a video when the test ad type is one.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public enum AdCreativeType { IMAGE, VIDEO }

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public AdCreativeType getAdCreativeType() {
        return AdSettings.getTestAdType() == AdSettings.TestAdType.VIDEO_HD_16_9_APP_INSTALL
                ? AdCreativeType.VIDEO : AdCreativeType.IMAGE;
    }
}
