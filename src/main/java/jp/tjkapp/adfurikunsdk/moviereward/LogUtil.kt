/*
 * Writes debug messages to Android's log at debug level and errors at error level.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.util.Log

object LogUtil {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun debug_e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
