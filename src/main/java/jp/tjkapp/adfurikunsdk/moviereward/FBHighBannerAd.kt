package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Holds a Facebook Audience Network banner for an SDK from the one the "high" holders need on;
 * the worker hands it an FBHighNativeAdListener.
 */
class FBHighBannerAd : FBLowerBannerAd()
