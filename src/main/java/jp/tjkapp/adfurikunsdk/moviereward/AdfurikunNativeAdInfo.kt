package jp.tjkapp.adfurikunsdk.moviereward

/**
 * A loaded native ad, handed to the app, with the ad network's [parts] that the app lays out.
 * [owner] is the object that shows the ad, where there is one; the workers pass null.
 */
open class AdfurikunNativeAdInfo(val owner: Any?, val adNetworkKey: String, val placementId: String?, val parts: Any?)

/**
 * A loaded native ad that the app shows as a rectangle (ad type 17).
 */
class AdfurikunRectangleAdInfo(owner: Any?, adNetworkKey: String, placementId: String?, parts: Any?) :
    AdfurikunNativeAdInfo(owner, adNetworkKey, placementId, parts)
