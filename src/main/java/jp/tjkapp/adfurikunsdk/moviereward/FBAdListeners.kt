package jp.tjkapp.adfurikunsdk.moviereward

import com.facebook.ads.AdListener
import com.facebook.ads.MediaViewListener
import com.facebook.ads.NativeAdListener

/**
 * The Facebook Audience Network listener types that the workers implement and the holders hand
 * to the SDK: the "lower" holders' SDK takes a plain AdListener, the "high" ones' a
 * NativeAdListener.
 */
interface FBLowerNativeAdListener : AdListener

/**
 * NativeAdListener extends AdListener, so this type also fits the holders' AdListener setters.
 */
interface FBHighNativeAdListener : NativeAdListener

/**
 * The two media view listener types are alike in API but kept apart, one for each SDK line.
 */
interface FBLowerMediaViewListener : MediaViewListener

interface FBHighMediaViewListener : MediaViewListener
