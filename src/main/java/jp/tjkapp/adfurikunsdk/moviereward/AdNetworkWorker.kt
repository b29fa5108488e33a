package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle

/**
 * Base of the rewarded video workers: keeps what the caller gives at init and the playing state,
 * and hands each notification to the caller's listener.
 */
abstract class AdNetworkWorker {
    private var mActivity: Activity? = null
    private var mOptions: Bundle? = null
    private var mIsSkipFailure = false
    private var mIsPlaying = false
    private var mListener: AdNetworkWorkerListener? = null
    protected var mIsTestMode = false

    abstract val adNetworkKey: String
    abstract val adNetworkName: String
    abstract val isProvideTestMode: Boolean

    /**
     * Keeps the activity, the ad network's options, the test mode, whether a skipped video counts
     * as a failure and the listener, then sets the worker up.
     */
    fun init(
        activity: Activity,
        options: Bundle?,
        isTestMode: Boolean,
        isSkipFailure: Boolean,
        listener: AdNetworkWorkerListener?
    ) {
        mActivity = activity
        mOptions = options
        mIsTestMode = isTestMode
        mIsSkipFailure = isSkipFailure
        mListener = listener
        // initWorker runs last, so a subclass can already read the activity, options and test mode
        // through the getters.
        initWorker()
    }

    protected abstract fun initWorker()
    abstract fun isPrepared(): Boolean
    abstract fun isEnable(): Boolean

    /**
     * Empty by default, for workers that start loading in initWorker.
     */
    open fun preload() {}

    open fun play() {
        // The base only sets the flag; it stays set until finishPlaying clears it, and the maio
        // worker reports not prepared while it is set.
        mIsPlaying = true
    }

    /**
     * With listener and activity dropped, later notifications go nowhere and getActivity gives
     * null; the options and the playing flag stay.
     */
    open fun destroy() {
        mListener = null
        mActivity = null
    }

    fun getLogPrefix(): String = "$adNetworkName($adNetworkKey)"
    fun getActivity(): Activity? = mActivity
    fun getOptions(): Bundle? = mOptions
    fun isPlaying(): Boolean = mIsPlaying
    fun isSkipFailure(): Boolean = mIsSkipFailure

    fun isEnable(adNetworkKey: String, sdkClassName: String): Boolean = Util.isEnable(adNetworkKey, sdkClassName)

    internal fun finishPlaying() {
        mIsPlaying = false
    }

    internal fun notifyPrepareSuccess() {
        mListener?.onPrepareSuccess()
    }

    internal fun notifyStart() {
        mListener?.onStart()
    }

    internal fun notifyFinish() {
        mListener?.onFinish()
    }

    internal fun notifyFailedPlaying() {
        mListener?.onFailedPlaying()
    }

    internal fun notifyPlayError(errorCode: Int, message: String) {
        mListener?.onPlayError(errorCode, message)
    }

    internal fun notifyClose() {
        mListener?.onClose()
    }

    internal fun sendLoadFail(adNetworkKey: String, errorCode: Int = 0, message: String = "") {
        mListener?.onSendLoadFail(adNetworkKey, errorCode, message)
    }

    /**
     * Looks up class AdNetworkWorker_<key>, e.g. "6004" gives AdNetworkWorker_6004; an instance
     * that is not enabled is dropped.
     */
    companion object {
        /** The worker for an ad network key, or null when there is none or its SDK is absent. */
        @JvmStatic
        fun createWorker(adNetworkKey: String): AdNetworkWorker? =
            Util.newWorker(AdNetworkWorker::class.java, adNetworkKey)?.takeIf { it.isEnable() }
    }
}
