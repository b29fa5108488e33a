package jp.tjkapp.adfurikunsdk.moviereward

/**
 * The test device key that the app sets for ad networks that serve test ads only to known devices.
 */
object TestModeInfo {
    /**
     * Null until set; setting null clears it.
     */
    private var testDeviceKey: String? = null

    fun getTestDeviceKey(): String? = testDeviceKey

    fun setTestDeviceKey(key: String?) {
        testDeviceKey = key
    }
}
