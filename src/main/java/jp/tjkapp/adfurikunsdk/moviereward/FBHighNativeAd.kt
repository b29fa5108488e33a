package jp.tjkapp.adfurikunsdk.moviereward

import com.facebook.ads.NativeAd

/**
 * Holds a Facebook Audience Network native ad for an SDK from the one the "high" holders need on,
 * which tells whether the ad is a video.
 */
class FBHighNativeAd : FBLowerNativeAd() {
    /**
     * False while no ad is held, before load and after release.
     */
    val isVideoAd: Boolean
        get() = nativeAd?.adCreativeType == NativeAd.AdCreativeType.VIDEO
}
