package jp.tjkapp.adfurikunsdk.moviereward

/**
 * What a light ad worker tells its caller.
 */
interface LightAdWorkerListener {
    fun onLoadSuccess(info: AdfurikunNativeAdInfo)
    /**
     * The code and message are null when the worker reports only the error type.
     */
    fun onLoadFail(error: AdfurikunMovieError, errorCode: Int?, errorMessage: String?)
    fun onAdShown()
    fun onStart()
    fun onClick()
    fun onComplete(isComplete: Boolean)
}
