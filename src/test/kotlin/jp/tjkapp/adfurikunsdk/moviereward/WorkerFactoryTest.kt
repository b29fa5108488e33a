/*
 * Checks which worker class each factory gives for a network key, and that it gives null for a
 * name it has no worker for. Also checks that isEnable depends on whether the named class can be
 * found.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkerFactoryTest {
    @Test
    fun createsTheWorkerOfAnAdNetworkKey() {
        assertTrue(AdNetworkWorker.createWorker("6001") is AdNetworkWorker_6001)
        assertTrue(AdNetworkWorker.createWorker("6004") is AdNetworkWorker_6004)
        assertTrue(BannerWorker.createWorker("6001") is BannerWorker_6001)
        assertTrue(BannerWorker.createWorker("6016") is BannerWorker_6016)
        assertTrue(LightAdWorker.createWorker("6016") is LightAdWorker_6016)
    }

    @Test
    fun givesNoneWithoutWorkerOrSdk() {
        assertNull(BannerWorker.createWorker("6004"))
        assertNull(AdNetworkWorker.createWorker("6004MaioAdsListener"))
        val worker = BannerWorker.createWorker("6001")!!
        // UnityAds is on the classpath through the stubs; the Missing class is not.
        assertTrue(worker.isEnable("6001", "com.unity3d.ads.UnityAds"))
        assertFalse(worker.isEnable("6001", "com.unity3d.ads.Missing"))
    }
}
