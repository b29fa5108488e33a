// Stand-in for the Facebook Audience Network SDK's native ad listener type: see Ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
