package jp.tjkapp.adfurikunsdk.moviereward

import com.facebook.ads.NativeAdBase

/**
 * The parts of a loaded Facebook Audience Network native or native banner ad that the app lays
 * out: the ad, its size, and the worker that gives its views.
 */
class FanParts(val worker: LightAdWorker_6016, val ad: NativeAdBase, val adWidth: Int, val adHeight: Int)
