package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Helpers that the workers and their bases share.
 */
object Util {
    /** The oldest Facebook Audience Network SDK major version whose API the "high" holders use. */
    private const val FB_HIGH_MAJOR_VERSION = 5

    /** Whether the Facebook Audience Network SDK present is older than the one the "high" holders need. */
    fun isFBLowerVersion(): Boolean {
        // E.g. "6.2.0" gives 6, which is not lower; a name that does not start with a number gives
        // 0 and counts as lower.
        val major = com.facebook.ads.BuildConfig.VERSION_NAME.substringBefore('.').toIntOrNull() ?: 0
        return major < FB_HIGH_MAJOR_VERSION
    }

    /** Whether the ad network's SDK class is present. */
    @JvmStatic
    fun isEnable(adNetworkKey: String, sdkClassName: String): Boolean = try {
        // Only checks that the class loads; loading it also initialises it.
        Class.forName(sdkClassName)
        true
    } catch (e: ClassNotFoundException) {
        LogUtil.debug("adfurikun", "$adNetworkKey: $sdkClassName is not found")
        false
    }

    /**
     * A new worker of class <base>_<adNetworkKey> in this package, or null when there is none or it
     * can't be loaded because its ad network's SDK is absent.
     */
    @JvmStatic
    fun <T> newWorker(base: Class<T>, adNetworkKey: String): T? = try {
        // E.g. BannerWorker with "6016" loads BannerWorker_6016 from this package; the class needs
        // a no-argument constructor.
        base.cast(Class.forName("${base.name}_$adNetworkKey").getDeclaredConstructor().newInstance())
    } catch (e: ReflectiveOperationException) {
        null
    } catch (e: LinkageError) {
        null
    }
}
