package jp.tjkapp.adfurikunsdk.moviereward

/**
 * What a rewarded video worker tells its caller.
 */
interface AdNetworkWorkerListener {
    /**
     * Calls arrive only while the worker holds the listener, that is, between init and destroy.
     */
    fun onPrepareSuccess()
    fun onStart()
    fun onFinish()
    fun onFailedPlaying()
    fun onPlayError(errorCode: Int, message: String)
    fun onClose()
    fun onSendLoadFail(adNetworkKey: String, errorCode: Int, message: String)
}
