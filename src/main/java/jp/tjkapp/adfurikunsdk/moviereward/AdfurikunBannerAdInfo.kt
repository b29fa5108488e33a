package jp.tjkapp.adfurikunsdk.moviereward

/**
 * A loaded banner, handed to the app; its worker gives the view to show.
 */
data class AdfurikunBannerAdInfo(val worker: BannerWorker, val adNetworkKey: String, val placementId: String?)
