/*
 * Receives a banner worker's notifications; BannerWorker calls it only while a listener is set,
 * which stops at destroy().
 */
package jp.tjkapp.adfurikunsdk.moviereward

/**
 * What a banner worker tells its caller.
 */
interface BannerWorkerListener {
    fun onLoadSuccess(info: AdfurikunBannerAdInfo)
    fun onLoadFail(error: AdfurikunMovieError, adNetworkKey: String)
    fun onMovieFailed(error: AdfurikunMovieError)
    fun onStart()
    fun onClick()
    fun onSendLoadFail(adNetworkKey: String, errorCode: Int, message: String?)
}
